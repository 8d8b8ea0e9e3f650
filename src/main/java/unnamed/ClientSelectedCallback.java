/*
 * Handler that treats its value as the chosen ClientBean and shows it on the main frame. A
 * non-client value throws ClassCastException.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ClientSelectedCallback implements Handler {
    private MainFrame mainFrame;

    public ClientSelectedCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(Object value) {
        ClientBean client = (ClientBean) value;
        MainFrame.showClientInfo(mainFrame, client);
    }
}
