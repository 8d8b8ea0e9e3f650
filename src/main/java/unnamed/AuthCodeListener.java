/*
 * Reads an authentication code from a card and stores it against the room check-in panel's current
 * table. If owner.config.requireAuth is set, a user must log in first, and a null user stops the
 * flow. The code is lowercased and must pass Validators.correctString before it reaches
 * owner.logic.setTableCode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class AuthCodeListener implements ActionListener {
    AuthCodeListener(RoomCheckinPanel handler, JPanel panel2) {
        this.owner = handler;
        panel = panel2;
    }

    private JPanel panel;
    private RoomCheckinPanel owner;

    public final void actionPerformed(ActionEvent e) {
        User2 user = null;
        if (owner.config.requireAuth) {
            user = AccessManager.getInstance().authenticate(MainWindow.mainFrame, AppSettings2.getInstance().allowPasswords);
        }
        // The flow goes on when login succeeded or when no login is needed, so a failed or
        // cancelled login leaves the table code unchanged.
        if (user != null || !owner.config.requireAuth) {
            CardReadDialog d = new CardReadDialog(MainWindow.mainFrame, AppSettings2.getInstance().defaultPrompt,
                    AppSettings2.getInstance().titleHtml, AppSettings2.getInstance().pollSeconds, AppSettings2
                            .getInstance().timeoutSeconds);
            d.setVisible(true);
            owner.main.requestFocus();
            // codAutentificare is read right after setVisible returns. The main window gets focus
            // back first.
            String code = d.codAutentificare.toLowerCase();
            if (!Validators.correctString(code)) {
                Dialogs.showNimbusMessage(panel, Messages.codIncorect, Messages.nuPotContinua);
                return;
            }
            owner.logic.setTableCode(owner.table.id.intValue(), code);
        }
    }
}
