/*
 * Copies the user and password fields into the dialog's userName and password strings, then
 * disposes the dialog. cancel is left untouched on this path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginOkListener implements ActionListener {
    private LoginDialog loginDialog;

    LoginOkListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.loginDialog.userName = this.loginDialog.user.getText();
        this.loginDialog.password = new String(this.loginDialog.pass.getPassword());
        this.loginDialog.dispose();
    }
}
