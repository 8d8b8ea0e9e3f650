package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The "Plata" button of the access screen: pays the subscription of the card that was read, on an
 * order at a free table (or a new one), under the operator who logs in for it.
 */
public final class PlataAction implements ActionListener {
	private AccesFOPanel panel;
	private Component parent;

	public PlataAction(AccesFOPanel panel, Component parent) {
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int idClient = AccesFOPanel.getIdClient(panel);
		if (idClient <= 0) {
			DialogUtils.showNimbusMessage(parent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}
		String card = AccesFOPanel.getCurrentCard(panel);
		Vector entries = Validators.correctString(card) ? SubscriptionService.getInstance().findPeriodsByCard(card) : new Vector();
		if (entries.size() == 0) {
			DialogUtils.showNimbusMessage(parent, "Clientul nu are abonament pe acest card", UiStrings.nuPotContinua);
			return;
		}
		// As when the card is read, the first subscription found for the card is the one paid.
		SubscriptionEntry entry = (SubscriptionEntry) entries.elementAt(0);
		StockRecord operator = AccessManager.getInstance().authenticate(UiUtils.mainFrame);
		if (operator == null) {
			return;
		}
		PriceInfo table;
		try {
			table = RestLogic.counter().findOrCreateOrder(new Vector<ListItem2>());
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			DialogUtils.showNimbusMessage(parent, "Nu am gasit o masa pentru plata", UiStrings.nuPotContinua);
			return;
		}
		if (SubscriptionService.getInstance().payPeriod(entry, operator.id, table, parent)) {
			AccesFOPanel.reloadPeriodsFor(panel);
		}
	}
}
