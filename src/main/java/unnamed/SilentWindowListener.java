package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener care ignora evenimentul windowClosed.
 */
final class SilentWindowListener extends WindowAdapter {

    /**
     * Overrides the no-op adapter method with an empty body, so closing the window does nothing.
     */
    @Override
    public final void windowClosed(final WindowEvent e) {
        //ignoram acest eveniment....
    }
}
