/*
 * Handles the agency edit button. When the agency combo's state passes anythingButAllSelected, it
 * opens the client edit dialog on the selected entry. It then loads the client by the id the
 * dialog returns and selects that client in the combo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class EditAgentListener implements ActionListener {
    private ReservationPanel panel;
    private PersonPanelFactory factory;

    EditAgentListener(ReservationPanel rp, PersonPanelFactory panelFactory) {
        panel = rp;
        factory = panelFactory;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog opens only when anythingButAllSelected accepts the combo; otherwise the click
        // has no effect.
        if (LoggerFactory$1.anythingButAllSelected(panel.agentii)) {

            Client agentWrapper = (Client) panel.agentii.getSelectedItem();
            int returnedId = new ClientEditDialog(MainWindow.mainFrame, ClientManager.getInstance(),
                    agentWrapper, true, factory).clientId;

            // A null from loadClient keeps the combo's previous selection.
            Client client = ClientManager.getInstance().loadClient(returnedId);
            if (client != null) {
                panel.agentii.setSelectedItem(client);
            }
        }
    }
}
