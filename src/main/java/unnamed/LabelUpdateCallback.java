/*
 * Handler that receives an Integer and schedules LogoutButtonUpdater on the Swing event thread to
 * relabel the logout button.
 */
package unnamed;

import javax.swing.SwingUtilities;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class LabelUpdateCallback implements Handler {
    final MainFrame mainFrame;

    public LabelUpdateCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(final Object value) {
        SwingUtilities.invokeLater(new LogoutButtonUpdater(this, value));
    }
}
