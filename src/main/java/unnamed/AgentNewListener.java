/*
 * Creates a new agent through ClientEditDialog, passing null as the client and the flag set to
 * true, then selects the created record in the agentii combo. It does this only when the dialog's
 * clientId loads to a record.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class AgentNewListener implements ActionListener {
    private ClientFormFactory clientFormFactory;
    private RoomCheckinPanel panel;

    AgentNewListener(final RoomCheckinPanel panel, final ClientFormFactory clientFormFactory) {
        super();
        this.panel = panel;
        this.clientFormFactory = clientFormFactory;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final int clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, true,
                this.clientFormFactory).clientId;
        final Client loadClient;
        // loadClient returns null when the id does not match a saved record, and the selection is
        // then left as it was.
        if ((loadClient = ClientManager.getInstance().loadClient(clientId)) != null) {
            this.panel.agentii.setSelectedItem(loadClient);
        }
    }
}
