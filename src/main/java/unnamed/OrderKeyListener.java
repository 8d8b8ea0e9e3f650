/*
 * Handles key events for the owner panel. Typing is ignored. Each press only prints its key code
 * and character to standard output and to the verbose debug log. Each release passes its key code
 * to the owner's clearFixedPayments.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.prinezo.utils.noarch.Logger;

final class OrderKeyListener implements KeyListener {
    private TouchOrderPanel2        owner;

    OrderKeyListener(final TouchOrderPanel2 owner) {
        this.owner = owner;
    }

    public final void keyTyped(final KeyEvent keyEvent) {
    }

    public final void keyPressed(final KeyEvent keyEvent) {
        System.out.println("keycode " + keyEvent.getKeyCode() + " keychar \"" + keyEvent.getKeyChar() + "\"");
        Logger.logDebugVerbose(this, "keycode " + keyEvent.getKeyCode() + " keychar \"" + keyEvent.getKeyChar() + "\"");
    }

    public final void keyReleased(final KeyEvent keyEvent) {
        this.owner.clearFixedPayments(keyEvent.getKeyCode());
    }
}
