/*
 * Handler that casts its value to String and passes it to MainFrame.showClientMessage.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class NameEnteredCallback implements Handler {
    private MainFrame mainFrame;

    public NameEnteredCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(final Object value) {
        String name = (String) value;
        MainFrame.showClientMessage(mainFrame, name);
    }
}
