package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class PassFieldKeyListener implements KeyListener {
    private LoginDialog loginDialog;

    PassFieldKeyListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    public final void keyTyped(KeyEvent ke) {
    }

    public final void keyReleased(KeyEvent ke) {
        // Enter submits through the OK button so the same listener runs as
        // for a click.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            this.loginDialog.ok.doClick();
        }
    }

    public final void keyPressed(KeyEvent ke) {
    }
}
