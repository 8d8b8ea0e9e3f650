/*
 * Opens an empty ClientEditDialog built with the given ClientFormFactory. It then loads the client
 * whose id the dialog reports and selects it in the reservation form's clienti combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * := Introduce un client nou
 * 
 * 
 */
final class NewClientListener implements ActionListener {
	private ReservationPanel form;

	/**
	 * Panel Factory to allow different implementations of the client
	 * registration panels
	 */
	private ClientFormFactory panelFactory;

	NewClientListener(ReservationPanel form, ClientFormFactory panelFactory) {
		this.form = form;
		this.panelFactory = panelFactory;

	}

	public final void actionPerformed(ActionEvent e) {

		ClientEditDialog dlg = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, false, panelFactory);
		int clientId = dlg.clientId;
		final Client cl = ClientManager.getInstance().loadClient(clientId);
		// A null from loadClient leaves the combo selection unchanged.
		if (cl != null) {
			form.clienti.setSelectedItem(cl);
		}

	}
}
