package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

/**
 * "Client": picks (or adds) a client and puts it on the current order, creating the order if
 * needed; possible prizes of the client are shown as a warning.
 */
final class ClientSelectAction implements ActionListener {

	private OrderPanel2 owner;
	private ClientFormFactory factory;
	private Component parent;

	ClientSelectAction(final OrderPanel2 owner, final ClientFormFactory factory, final Component parent) {
		this.owner = owner;
		this.factory = factory;
		this.parent = parent;
	}

	public final void actionPerformed(final ActionEvent e) {
		OrderPanel2.getOrCreateOrder(owner);
		final ClientChooserDialog dlg = new ClientChooserDialog(UiUtils.mainFrame);
		int selected = dlg.panel.selected;
		final Client client = dlg.panel.selectedClient;
		if (selected != -1) {
			// An existing client is edited only when the chooser or the config requires it.
			if (dlg.panel.mustEdit || owner.config.alwaysEditClient) {
				new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), client,
						client instanceof ClientPersJuridica, factory);
			}
		} else if (dlg.panel.mustAdd) {
			// Yes creates an individual, no a company.
			final boolean phys = DialogUtils.confirm(parent, UiStrings.adaugamPersFizica, UiStrings.persFizicaJuridica);
			final ClientEditDialog ce = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, !phys,
					factory);
			selected = ce.clientId;
		}
		if (selected != -1) {
			owner.logic.setOrderClient(owner.order, selected, dlg.getSelectedAddressText());
			owner.order.setIdClient(selected);
			owner.refreshClient();
			final double sum = owner.logic.getOrderSum(owner.order, -1);
			final Vector criteria = owner.logic.getPrizeWarnings(selected, sum);
			// Warnings are only shown; the client stays applied.
			if (criteria.size() > 0) {
				DialogUtils.showError(parent, AppUtils.buildHtmlMessage(UiStrings.premiiPosibile, "", criteria),
						UiStrings.premiiPosibile);
			}
		}
	}

}
