/*
 * Creates a new client through ClientEditDialog, passing null as the client and the flag set to
 * false, the value the other client listeners also use. When the returned id loads, it selects
 * that client in the clienti combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientAddListener implements ActionListener {
    private ClientFormFactory clientFormFactory;
    private RoomCheckinPanel panel;

    ClientAddListener(final RoomCheckinPanel panel, final ClientFormFactory clientFormFactory) {
        super();
        this.panel = panel;
        this.clientFormFactory = clientFormFactory;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final int clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, false,
                this.clientFormFactory).clientId;
        final Client loadClient;
        // A null from loadClient leaves the combo's selection unchanged.
        if ((loadClient = ClientManager.getInstance().loadClient(clientId)) != null) {
            this.panel.clienti.setSelectedItem(loadClient);
        }
    }
}
