/*
 * Marks the login dialog as cancelled and closes it. The flag is set first, so it is already true
 * once dispose returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginCancelListener implements ActionListener {
    private LoginDialog loginDialog;

    LoginCancelListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.loginDialog.cancel = true;
        this.loginDialog.dispose();
    }
}
