/*
 * Handler that casts its value to ClientBean and has the main frame show that client's
 * information.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ClientChangedCallback implements Handler {
    private MainFrame mainFrame;

    public ClientChangedCallback(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void handle(final Object value) {
        ClientBean client = (ClientBean) value;
        MainFrame.showClientInfo(mainFrame, client);
    }
}
