/*
 * Assigns a client to the order in the current slot, either chosen in ClientChooserDialog or newly
 * created in ClientEditDialog. A waiter must be logged in. The client id and the chosen address
 * text go to main.logic.assignClient, and the client display is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.utils.Client;

/**
 * Assigns a client to the order or lets user add it.
 */
public final class SelectClientListener2 implements ActionListener {
	private JComponent component;
	/**
	 * Supplies the person panels that ClientEditDialog shows.
	 */
	private ClientFormFactory panelFactory;
	private KeysTouchMain main;

	public SelectClientListener2(KeysTouchMain main, JComponent component, ClientFormFactory pFact) {
		this.main = main;
		this.component = component;
		panelFactory = pFact;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.waiter == null) {
			DialogUtils.showNimbusMessage(component, AppUtils.loc(UiStrings.neautentificat),
					UiStrings.nuPotContinua);
			return;
		}
		main.loadOrder(main._currentSlot);
		ClientChooserDialog chooser = new ClientChooserDialog(UiUtils.mainFrame);
		int clientId = chooser.panel.selected;
		Client clientBean = chooser.panel.selectedClient;
		if (clientId != -1) {
			// With editClientOnSelect, the chosen client opens for editing first, and a legal
			// person is recognised by its ClientPersJuridica type.
			if (AppSettings3.getInstance().editClientOnSelect) {
				new ClientEditDialog(
						 UiUtils.mainFrame, ClientManager.getInstance(),
						 clientBean, clientBean instanceof ClientPersJuridica,
						 panelFactory);
			}
		} else {
			// When nothing was chosen but the chooser asked for a new client, a confirm dialog
			// decides between a legal person (yes) and a natural person. The new id comes from the
			// edit dialog.
			if (chooser.panel.mustAdd) {
				boolean pJur = DialogUtils.confirm(
						component,
						AppUtils.formatMessage(UiStrings.adaugamPersoanaJuridica, new String[0]),
						UiStrings.persFizicaJuridica);
				clientId = new ClientEditDialog(
						 UiUtils.mainFrame, ClientManager.getInstance(),
						 null, pJur, panelFactory).clientId;
			}
		}
		// If clientId is still -1 after either path, nothing is assigned and the display is left
		// as it is.
		if (clientId != -1) {
			main.logic.assignClient(
					main.getOrder(main._currentSlot), clientId,
					chooser.getSelectedAddressText());
			main.refreshClient();
		}
	}
}
