/*
 * Turns every report row whose closing quantity is negative into a StockItem and hands the batch
 * to StockLogic's bonConsumPanel. Two checks come first: the panel must grant modify or manage
 * rights, and the user must confirm. If either check fails, the action ends with nothing added.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class ConsumptionFromMinusListener implements ActionListener {
	private Component component;

	private RaportGestiunePanel panel;

	public ConsumptionFromMinusListener(final RaportGestiunePanel panelRef, final Component c) {
		panel = panelRef;
		component = c;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Either right is enough; only a panel with neither shows the message and stops.
		if (!panel.canModify && !panel.canManage) {
			DialogUtils.showNimbusMessage(component, AppUtils.formatMessage(UiStrings.drepturiInsuficienteModificare, new String[0]),
					UiStrings.nuPotContinua);
			return;
		}
		if (!DialogUtils.confirm(component, "Cream bon consum cu minusurile", UiStrings.confirmare)) {
			return;
		}
		final Vector list = new Vector();
		for (int i = 0; i < panel.data.size(); i++) {
			final StockRow row = (StockRow) panel.data.elementAt(i);
			final double closeQty = row.closeQuantity;
			if (closeQty < 0) {
				final StockItem item = new StockItem();
				// The negative closing quantity is flipped to a positive amount and stored in
				// cost, so -3.5 becomes 3.5. The row's code goes into name and its stock id into
				// count.
				item.cost = -closeQty;
				item.name = row.code;
				item.count = row.stockId;
				list.add(item);
			}
		}
		StockLogic.getInstance().bonConsumPanel.addItems(list);
		DialogUtils.showError(component, "Minusurile au fost adaugate in ecranul \"Adauga bon consum\"", UiStrings.succes);
	}
}
