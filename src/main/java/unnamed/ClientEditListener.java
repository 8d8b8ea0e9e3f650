/*
 * Opens ClientEditDialog on the client selected in the clienti combo, with the flag set to false.
 * When the id the dialog returns loads to a record, it selects that fresh record so the combo
 * shows the edited data.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientEditListener implements ActionListener {
    private ClientFormFactory clientFormFactory;
    private RoomCheckinPanel panel;

    ClientEditListener(final RoomCheckinPanel panel, final ClientFormFactory clientFormFactory) {
        super();
        this.panel = panel;
        this.clientFormFactory = clientFormFactory;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Guarded by anythingButAllSelected, so editing runs only for a combo state that check
        // accepts.
        if (LoggerFactory$1.anythingButAllSelected(this.panel.clienti)) {
            final Client client = (Client)this.panel.clienti.getSelectedItem();
            final int clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), client, false,
                    this.clientFormFactory).clientId;
            final Client loadClient;
            // The reloaded object replaces the old selection, so the combo shows the edited values
            // and not the object that was selected before the edit.
            if ((loadClient = ClientManager.getInstance().loadClient(clientId)) != null) {
                this.panel.clienti.setSelectedItem(loadClient);
            }
        }
    }
}
