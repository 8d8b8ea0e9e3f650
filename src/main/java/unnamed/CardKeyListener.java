package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * Collects the characters a keyboard card reader types into a CardReadDialog. A stop delimiter
 * ends the card: with a code pattern (detect) the pattern detector is woken to extract the code,
 * otherwise the dialog closes. Without a pattern the dialog also closes once the code reaches the
 * configured length.
 */
final class CardKeyListener implements KeyListener {
    private CardReadDialog dialog;
    private boolean detect;
    private Vector stopDelimiters;

    CardKeyListener(CardReadDialog dialog, boolean detect, Vector stopDelimiters) {
        this.dialog = dialog;
        this.detect = detect;
        this.stopDelimiters = stopDelimiters;
    }

    @Override
    public final void keyTyped(KeyEvent ke) {
        String ch = String.valueOf(ke.getKeyChar());
        if (stopDelimiters.contains(ch)) {
            if (detect) {
                synchronized (dialog.newWaysLock) {
                    dialog.newWaysLock.notifyAll();
                }
            } else {
                dialog.dispose();
            }
            return;
        }
        dialog.codAutentificare = dialog.codAutentificare + ch;
        if (!detect && dialog.codLength > 0 && dialog.codAutentificare.length() >= dialog.codLength) {
            dialog.dispose();
        }
    }

    @Override
    public final void keyPressed(KeyEvent ke) {
    }

    @Override
    public final void keyReleased(KeyEvent ke) {
    }
}
