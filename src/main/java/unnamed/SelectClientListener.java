/*
 * Sets the order's client from a patient picker. A picked client can be edited first when
 * editClientOnSelect is set, and an add request from the picker opens an empty edit dialog whose
 * client id is used. Any id other than -1 is then set on the order, and the client view is
 * refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

final class SelectClientListener implements ActionListener {

	private PersonPanelFactory clientFactory;

	private ClinicOrderPanel controller;

	 SelectClientListener(final ClinicOrderPanel controller,
			final PersonPanelFactory aClientFactory) {
		this.controller = controller;
		clientFactory = aClientFactory;
	}

	public final void actionPerformed(final ActionEvent e) {
		controller.prepareClientSelection();
		int idClient;
		PatientPickerDialog ccd2 = new PatientPickerDialog(UiUtils.mainFrame);
		idClient = ccd2.panel.selected;
		Client client = ccd2.panel.selectedClient;
		if (idClient != -1) {
			if (controller.config.editClientOnSelect) {
				 new ClientEditDialog(UiUtils.mainFrame,
						ClientManager.getInstance(), client,
						client instanceof ClientPersJuridica, clientFactory);
			}
		} else if (ccd2.panel.mustAdd) {
			idClient = new ClientEditDialog(UiUtils.mainFrame, ClientManager
					.getInstance(), null, false, clientFactory).clientId;
		}
		// A -1 here, whether nothing was picked or the new client has no id, leaves the order's
		// client unchanged.
		if (idClient != -1) {
			controller.logic.setOrderClient(controller.order,
					idClient, "");
			controller.refreshClient();
		}

	}
}
