package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

/**
 * Lets the user pick or add a client and attaches it to the order, with the promotion of the
 * client's first card when the client has one.
 */
final class ClientPromoAction implements ActionListener {
	private OrderPanel3 orderPanel;
	private ClientFormFactory clientFormFactory;
	private Component parent;

	ClientPromoAction(OrderPanel3 orderPanel, ClientFormFactory clientFormFactory, Component parent) {
		this.orderPanel = orderPanel;
		this.clientFormFactory = clientFormFactory;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ClientChooserDialog chooser = new ClientChooserDialog(UiUtils.mainFrame);
		// -1 means nothing was picked; a picked client can be edited before it is attached.
		int clientId = chooser.panel.selected;
		Client selectedClient = chooser.panel.selectedClient;
		if (clientId != -1) {
			if (AppSettings3.getInstance().editClientOnSelect) {
				new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), selectedClient,
						selectedClient instanceof ClientPersJuridica, this.clientFormFactory);
			}
		} else if (chooser.panel.mustAdd) {
			clientId = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), null, false,
					this.clientFormFactory).clientId;
		}
		if (clientId == -1) {
			return;
		}
		this.orderPanel.ensureOrder(true);
		Vector<ClientCard> cards = PromotionManager.getInstance().getCouponsByClient(clientId);
		if (cards.size() > 0) {
			this.orderPanel.attachPromotion(this.parent, cards.get(0));
		} else if (!this.orderPanel.order.isLaPlata() && !this.orderPanel.order.isIncasat()) {
			this.orderPanel.order.setIdClient(clientId);
			this.orderPanel.logic.assignClientPromo(this.orderPanel.order, clientId, -1);
			this.orderPanel.saveOrderAndRefresh();
			this.orderPanel.refreshPromoText();
			this.orderPanel.refreshClientText();
		}
	}
}
