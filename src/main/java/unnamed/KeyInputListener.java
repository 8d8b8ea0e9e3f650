/*
 * Reacts only to key-typed events and forwards the key code and character to MainFrame.handleKey.
 * Press and release are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class KeyInputListener implements KeyListener {
    private MainFrame mainFrame;

    public KeyInputListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        //  nop
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        //  nop
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        // For key-typed events AWT reports the key code as VK_UNDEFINED, so only the character
        // carries the key.
        MainFrame.handleKey(mainFrame, e.getKeyCode(), e.getKeyChar());
    }
}
