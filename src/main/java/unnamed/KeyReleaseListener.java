/*
 * Forwards each key release, both its key code and its character, to the order screen's
 * handleKeyCode. Typed and pressed events are ignored, so handling happens only on release.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class KeyReleaseListener implements KeyListener {

    private KeysTouchMain main;

    public KeyReleaseListener(KeysTouchMain main) {
        this.main = main;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        main.handleKeyCode(e.getKeyCode(), e.getKeyChar());
    }
}
