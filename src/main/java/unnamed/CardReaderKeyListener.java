/*
 * Forwards key releases from the card reader to CardReaderInterface.handleKeyInput with both the
 * key code and the character. Key presses are only printed to standard output with their code, and
 * typed events are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.gui.orders.CardReaderInterface;

/**
 * Apasam diferite taste de pe cardReader
 */
public final class CardReaderKeyListener implements KeyListener {
    private CardReaderInterface reader;

    public CardReaderKeyListener(CardReaderInterface reader) {
        this.reader = reader;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        StringBuilder message = new StringBuilder("keypressed ");
        // Pressing Enter, for example, prints "keypressed 10".
        System.out.println(message.append(event.getKeyCode()).toString());
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        CardReaderInterface.handleKeyInput(this.reader, event.getKeyCode(), event.getKeyChar());
    }

    @Override
    public final void keyTyped(KeyEvent event) {
    }
}
