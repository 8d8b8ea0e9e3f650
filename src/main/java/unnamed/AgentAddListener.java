/*
 * Lets the user edit the agent currently selected in the panel's agentii combo, then selects the
 * reloaded record. It passes the selected agent to ClientEditDialog with the flag set to true, as
 * AgentNewListener does. The id the dialog leaves in clientId is loaded back through
 * ClientManager.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class AgentAddListener implements ActionListener {
    private ClientFormFactory clientFormFactory;
    private RoomCheckinPanel panel;

    AgentAddListener(final RoomCheckinPanel panel, final ClientFormFactory clientFormFactory) {
        super();
        this.panel = panel;
        this.clientFormFactory = clientFormFactory;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Nothing happens unless anythingButAllSelected accepts the combo, so the cast below only
        // sees a real selection.
        if (LoggerFactory$1.anythingButAllSelected(this.panel.agentii)) {
            final Client client = (Client)this.panel.agentii.getSelectedItem();
            final int clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), client, true,
                    this.clientFormFactory).clientId;
            final Client loadClient;
            // If loadClient finds no record for the returned id, it yields null and the combo
            // keeps its current selection.
            if ((loadClient = ClientManager.getInstance().loadClient(clientId)) != null) {
                this.panel.agentii.setSelectedItem(loadClient);
            }
        }
    }
}
