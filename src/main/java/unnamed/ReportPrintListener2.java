/*
 * Prints report 1 after identifying a user through AccessManager over the main frame. The
 * identified user may print if they belong to group_bo_users or if adminOverride is set. Otherwise
 * a message is shown on the owner's parent, either for missing permission or for an unrecognised
 * user or password.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ReportPrintListener2 implements ActionListener {
    private JPanel panel;
    private TableMapPanel owner;

    ReportPrintListener2(TableMapPanel nt, JPanel pan) {
        this.owner = nt;
        this.panel = pan;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        User2 foundUser = AccessManager.getInstance().findUser(MainWindow.mainFrame, AppSettings2.getInstance().allowPasswords);
        boolean hasPermission = false;
        if (foundUser != null) {
            // The admin override still needs an identified user, because a null user skips this
            // check.
            hasPermission = AccessManager.getInstance().hasPermission(foundUser.id, "group_bo_users") || AppSettings2.getInstance().adminOverride;

            if (hasPermission) {
                RestGuiUtils.printReport(this.panel, owner.logic,1, foundUser);
            } else {
                Dialogs.showMessage(this.owner.parent, UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
            }
        } else {
            Dialogs.showMessage(this.owner.parent, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
        }
    }
}
