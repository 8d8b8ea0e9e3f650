package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * The update-date button of the client chooser: picks the shown client and asks the caller to
 * edit it, then closes the chooser.
 */
final class ModifyActionListener implements ActionListener {
    private ClientChooserPanel panel;

    ModifyActionListener(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object item = panel.clienti.getSelectedItem();
        // Nothing to edit while no client is shown.
        if (!(item instanceof Client)) {
            return;
        }
        Client client = (Client) item;
        panel.selectedClient = client;
        panel.selected = client.getId();
        panel.mustEdit = true;
        if (panel.dialog != null) {
            panel.dialog.dispose();
        }
    }
}
