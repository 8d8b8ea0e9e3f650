package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the client list of the client chooser from the client manager.
 */
final class ReloadClientsActionListener implements ActionListener {
    private ClientChooserPanel panel;

    ReloadClientsActionListener(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.clienti.clearText();
        panel.clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
        panel.clientsComboModel.filter("");
    }
}
