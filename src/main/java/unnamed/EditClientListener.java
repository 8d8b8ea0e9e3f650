/*
 * Opens a ClientEditDialog on the client selected in the reservation form, built with the given
 * ClientFormFactory. It then reloads the client through ClientManager using the dialog's clientId.
 * The reloaded object is selected in the clienti combo so the form shows the edited data.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * := Modifica datele unui client
 * 
 * 
 */
final class EditClientListener implements ActionListener {
	private ReservationPanel form;

	/**
	 * Panel Factory to allow different implementations of the client
	 * registration panels
	 */
	private ClientFormFactory panelFactory;

	EditClientListener(ReservationPanel form, ClientFormFactory panelFactory) {
		this.form = form;
		this.panelFactory = panelFactory;

	}

	public final void actionPerformed(ActionEvent e) {
		if (LoggerFactory$1.anythingButAllSelected(form.clienti)) {
			Client c = (Client) form.clienti.getSelectedItem();
			ClientEditDialog dlg = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), c, false, panelFactory) ;
			
			// When loadClient returns null, the combo selection is left as it was.
			int clientId = dlg.clientId;
			final Client clNou = ClientManager.getInstance().loadClient(clientId);
			if (clNou != null) {
				form.clienti.setSelectedItem(clNou);
			}
		}
	}
}
