package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

/**
 * "Seara" button of the fast-sale screen: after a login by a back-office user (or with the admin
 * override set) prints the evening report, as the Seara button of the table map does.
 */
public final class FastSaleOpenListener implements ActionListener {
    private FastSaleMain frame;
    private FastSaleMain panel;

    public FastSaleOpenListener(FastSaleMain frame, FastSaleMain panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Null means the login failed.
        User2 foundUser = AccessManager.getInstance().findUser(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
        if (foundUser == null) {
            DialogUtils.showNimbusMessage(panel, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
            return;
        }
        if (AccessManager.getInstance().hasPermission(foundUser.id, "group_bo_users") || AppSettings3.getInstance().adminOverride) {
            RestGuiUtils.printReport(panel, FastSaleMain.getLogic(frame), 1, foundUser);
        } else {
            DialogUtils.showNimbusMessage(panel, UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
        }
    }
}
