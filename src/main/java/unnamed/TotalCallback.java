/*
 * Handler that casts its value to BanknoteSum and has the main frame show that sum. Other types
 * throw ClassCastException.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class TotalCallback implements Handler {
    private MainFrame mainFrame;

    public TotalCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(Object value) {
        BanknoteSum total = (BanknoteSum) value;
        MainFrame.showBanknoteSum(mainFrame, total);
    }
}
