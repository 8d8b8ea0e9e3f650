/*
 * Turns each report row with a negative closing quantity into a StockTransferItem and adds the
 * batch to StockLogic's transferPanel. The same rights check and confirmation as the consumption
 * listener run first. Each item takes the negated quantity, the row code as name, the stock id as
 * multiplier, and the current unit price from StockLogic.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class TransferFromMinusListener implements ActionListener {
	private Component component;

	private RaportGestiunePanel panel;

	public TransferFromMinusListener(final RaportGestiunePanel panelRef, final Component c) {
		panel = panelRef;
		component = c;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (!RaportGestiunePanel.isModifiable(panel) && !RaportGestiunePanel.isManageable(panel)) {
			DialogUtils.showNimbusMessage(component, AppUtils.formatMessage(UiStrings.drepturiInsuficienteModificare, new String[0]),
					UiStrings.nuPotContinua);
			return;
		}
		if (!DialogUtils.confirm(component, "Cream bon transfer cu minusurile", UiStrings.confirmare)) {
			return;
		}
		final Vector list = new Vector();
		for (int i = 0; i < RaportGestiunePanel.getDataForExport(panel).size(); i++) {
			final StockRow row = (StockRow) RaportGestiunePanel.getDataForPrint(panel).elementAt(i);
			final double closeQty = row.closeQuantity;
			if (closeQty < 0) {
				final StockTransferItem item = new StockTransferItem();
				item.quantity = -closeQty;
				item.name = row.code;
				item.multiplier = row.stockId;
				double unitPrice = StockLogic.getInstance().getStockUnitPrice(row.stockId);
				// A negative unit price from getStockUnitPrice is clamped to 0, so -1 becomes 0,
				// while 0 and positive prices pass through unchanged. basePrice is set to 0 for
				// every item.
				if (unitPrice < 0.0D) {
					unitPrice = 0.0D;
				}
				item.unitPrice = unitPrice;
				item.basePrice = 0.0D;
				list.add(item);
			}
		}
		StockLogic.getInstance().transferPanel.addItems(list);
		DialogUtils.showError(component, "Minusurile au fost adaugate in ecranul \"Adauga transfer\"", UiStrings.succes);
	}
}
