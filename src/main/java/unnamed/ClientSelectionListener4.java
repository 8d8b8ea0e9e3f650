/*
 * Runs when an address is added: while a real client, not the all entry, is selected, it hides the
 * dialog, prompts for a new address, reloads the panel and shows the dialog again.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.utils.Client;

final class ClientSelectionListener4 implements Executable {
    private ClientChooserPanel panel;

    ClientSelectionListener4(ClientChooserPanel self) {
        panel = self;
    }

    @Override
    public final void execute() {
        if (LoggerFactory$1.anythingButAllSelected(panel.clienti)) {
            Client client = (Client) panel.clienti.getSelectedItem();

            panel.dialog.setVisible(false);
            RestGuiUtils.promptAddress(client);
            panel.showClient(client);
            panel.dialog.setVisible(true);
        }
    }
}
