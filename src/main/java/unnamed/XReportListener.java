/*
 * Prints the X report from the table map after a fresh login. The user must belong to
 * group_bo_users, unless a setting lets every user print reports.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

final class XReportListener implements ActionListener {
    private TableMapPanel owner;

    XReportListener(TableMapPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        User2 user;
        if ((user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().authenticationMode)) != null) {
            boolean allowed = false;
            if (user != null) {
                if (AccessManager.getInstance().isUserInGroup(user.id, "group_bo_users") || AppSettings3.getInstance().allUsersCanPrintReports) {
                    allowed = true;
                }

                if (allowed) {
                    try {
                        // The location id resolved from the full order item list, where -1 asks
                        // for all items, is passed as the last argument, with 1 as the first.
                        int reportNumber = RestLogic.resolveLocationId(this.owner.logic.getOrderItems(-1));
                        this.owner.logic.printXReport(1, user, reportNumber);
                    } catch (Exception e) {
                        Logger.logException(this, e);
                    }
                } else {
                    // An authenticated user without the right gets a permission message instead of
                    // a report.
                    DialogUtils.showNimbusMessage(this.owner.parent, UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
                }
            }
        } else {
            // A null result from authentication, whether from a failed or a cancelled login, shows
            // the wrong user or password message.
            DialogUtils.showNimbusMessage(this.owner.parent, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
        }
    }
}
