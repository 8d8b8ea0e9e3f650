/*
 * Removes a character from a shared vector when its key is pressed; typing a key and releasing it
 * do nothing.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

final class CharRemovalListener implements KeyListener {

    private Vector chars;

    CharRemovalListener(Vector chars) {
        this.chars = chars;
    }

    @Override
    public final void keyTyped(KeyEvent ke) {
    }

    @Override
    public final void keyPressed(KeyEvent ke) {
        // Boxing the key char lets contains and remove match Character elements by equals, and
        // remove(Object) drops only the first equal element.
        Character c = new Character(ke.getKeyChar());
        if (chars.contains(c)) {
            chars.remove(c);
        }
    }

    @Override
    public final void keyReleased(KeyEvent ke) {
    }

}
