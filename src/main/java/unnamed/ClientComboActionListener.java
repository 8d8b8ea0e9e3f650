package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * Shows the addresses, employees and update date of the client picked in the chooser's client
 * list; picking nothing clears them.
 */
final class ClientComboActionListener implements ActionListener {
    private ClientChooserPanel panel;

    ClientComboActionListener(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object item = panel.clienti.getSelectedItem();
        // Typed text that matches no client arrives as a String, not a Client.
        if (item instanceof Client) {
            panel.showClient((Client) item);
        } else if (item == null) {
            panel.showClient(null);
        }
    }
}
