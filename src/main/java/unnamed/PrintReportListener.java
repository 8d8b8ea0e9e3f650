/*
 * Ends the day and prints its report, but only if leaving the main panel is allowed and the user
 * logs in. The user must belong to group_bo_users, or allowAllReports must be set. With autoPrint,
 * the panel's print mode is reset and its print style applied afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

public final class PrintReportListener implements ActionListener {
    private LivrariMainPanel secondPanel;
    private LivrariMainPanel mainPanel;

    public PrintReportListener(final LivrariMainPanel mainPanel, final LivrariMainPanel secondPanel) {
        super();
        this.mainPanel = mainPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (!LivrariMainPanel.canLeavePanel(this.mainPanel)) {
            return;
        }
        // Login is always asked here, with a third argument of true that ExitConfirmListener does
        // not pass.
        final StockRecord authRecord = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords, true);
        // canPrint is false whenever authRecord is null, so the permission lookup runs only for a
        // logged-in user.
        final boolean canPrint = authRecord != null && (AccessManager.getInstance().hasPermission(authRecord.id, "group_bo_users") || AppSettings3.getInstance().allowAllReports);
        // A null record means the login failed, and a credentials message is shown.
        if (authRecord == null) {
            DialogUtils.showInfo(UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
        } else {
            if (canPrint) {
                // closeDay gets the print mode read from the main panel and the login record.
                RestGuiUtils.closeDay(this.secondPanel, this.mainPanel.logic, LivrariMainPanel.readPrintMode(this.mainPanel), authRecord);
                if (AppSettings3.getInstance().autoPrint) {
                    // The print mode is reset before the print style is applied again.
                    LivrariMainPanel.resetPrintMode(this.mainPanel);
                    LivrariMainPanel.applyPrintStyle(this.mainPanel);
                    return;
                }
            }
            else {
                // A logged-in user without the permission gets this message, and nothing is
                // printed.
                DialogUtils.showInfo(UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
            }
            return;
        }
    }
}
