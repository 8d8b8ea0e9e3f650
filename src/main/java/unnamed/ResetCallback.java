/*
 * Handler that ignores its value and disables the main frame's deposit actions each time it fires.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ResetCallback implements Handler {
    private MainFrame mainFrame;

    public ResetCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(final Object value) {
        MainFrame.disableDepositActions(mainFrame);
    }
}
