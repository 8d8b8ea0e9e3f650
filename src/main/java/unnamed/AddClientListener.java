package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.utils.Client;

/**
 * The "+" button beside the client combo of a tire storage sheet: adds a client through the client
 * dialog, reloads the combo and selects the new client.
 */
public final class AddClientListener implements ActionListener {
    private EditFisaPanel panel;

    public AddClientListener(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, false,
                new PersonFormFactory()).clientId;
        Client client;
        // Nothing changes when the dialog was closed without saving.
        if (clientId != -1 && (client = ClientManager.getInstance().loadClient(clientId)) != null) {
            SearchComboBox combo = EditFisaPanel.getClienti(this.panel);
            EditFisaPanel.getClientsComboModel(this.panel).setItems(ClientManager.getInstance().getAllClients());
            combo.setSelectedItem(client);
        }
    }
}
