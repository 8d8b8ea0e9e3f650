/*
 * Appends each typed character to the login dialog's codAutentificare string. With keepOpen true
 * it only accumulates. Otherwise the dialog is disposed once the code's length equals the
 * configured codAutentificareLength; for example, a configured value of 6 closes it on the sixth
 * character. The test is for equality, so a code already longer than that value never closes it.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class AuthCodeKeyListener implements KeyListener {
    private boolean keepOpen;

    private LoginDialog loginDialog;

    AuthCodeKeyListener(LoginDialog loginDialog, boolean keepOpen) {
        this.loginDialog = loginDialog;
        this.keepOpen = keepOpen;
    }

    public final void keyTyped(KeyEvent ke) {
        char ch = ke.getKeyChar();
        if (this.keepOpen) {
            this.loginDialog.codAutentificare = this.loginDialog.codAutentificare + ch;
        } else {
            this.loginDialog.codAutentificare = this.loginDialog.codAutentificare + ch;
            if (this.loginDialog.codAutentificare.length() == (ConfigManager.getInstance()).getIntQuiet("codAutentificareLength"))
                this.loginDialog.dispose();
        }
    }

    public final void keyReleased(KeyEvent ke) {
    }

    public final void keyPressed(KeyEvent ke) {
    }
}
