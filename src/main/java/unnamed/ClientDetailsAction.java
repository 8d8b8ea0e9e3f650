/*
 * Loads the client on the owner's current order through ClientManager and shows it in a
 * ClientReportPanel inside a dialog over UiUtils.mainFrame, passing 1.1 to createDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientDetailsAction implements ActionListener {
    private TouchOrderPanel2        owner;

    ClientDetailsAction(final TouchOrderPanel2 owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event) {
        final Client loadClient = ClientManager.getInstance().loadClient(this.owner.order.getIdClient());
        DialogUtils.createDialog(new ClientReportPanel(loadClient), UiUtils.mainFrame, "Detalii cont client", Double.valueOf(1.1)).setVisible(true);
    }
}
