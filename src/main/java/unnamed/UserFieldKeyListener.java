/*
 * Key handler for the login dialog's user field. Typed and pressed events are ignored; only key
 * release does anything, and it reaches straight into the dialog's pass field.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class UserFieldKeyListener implements KeyListener {
    private LoginDialog loginDialog;

    UserFieldKeyListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    public final void keyTyped(KeyEvent ke) {
    }

    public final void keyReleased(KeyEvent ke) {
        // Enter moves focus from the user field to the password field.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            this.loginDialog.pass.requestFocus();
        }
    }

    public final void keyPressed(KeyEvent ke) {
    }
}
