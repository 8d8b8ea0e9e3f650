/*
 * Handler that ignores its value and resets the main frame each time it fires.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class RefreshCallback implements Handler {
    private MainFrame mainFrame;

    public RefreshCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(Object value) {
        MainFrame.resetFrame(mainFrame);
    }
}
