/*
 * Handles the add-agency button by opening the client edit dialog with no client to edit, then
 * loading the client whose id the dialog leaves in clientId and selecting it in the panel's agency
 * combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class AddAgentListener implements ActionListener {
    private ReservationPanel panel;
    private PersonPanelFactory factory;

    AddAgentListener(ReservationPanel rp, PersonPanelFactory panelFactory) {
        panel = rp;
        factory = panelFactory;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        int cid = new ClientEditDialog(MainWindow.mainFrame, ClientManager.getInstance(), null,
                true, factory).clientId;

        // A null from loadClient leaves the agency combo's current selection unchanged.
        Client client = ClientManager.getInstance().loadClient(cid);
        if (client != null) {

            panel.agentii.setSelectedItem(client);
        }
    }
}
