/*
 * Fills the transfer form from a selected transfer, setting the source and destination warehouses,
 * transfer type, date and time, item rows, document number and pretAchizitieFix selection. It then
 * switches to that form's tab.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.AddTransferPanel;
import ro.ixsanix.stocks.gui.StocuriPanel;

public final class TransferEditLoader implements RowActions {
	private StocuriPanel panel;

	public TransferEditLoader(StocuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleRow(Object value) {
		AddTransferPanel transferPanel = StocuriPanel.getAddTransferPanel(panel);

		StockMovement2 m = (StockMovement2) value;
		// Keeping the record in toEdit tells the form which transfer is being changed.
		transferPanel.toEdit = m;
		transferPanel.magazieSursa.setSelectedItem(transferPanel.stockLogic.findStock(m.type));
		// The source warehouse is looked up from m.type and the destination from m.productId.
		transferPanel.magazieDestinatie.setSelectedItem(transferPanel.stockLogic.findStock(m.productId));
		transferPanel.tipTransfer.setSelectedItem(m.note);

		transferPanel.data.setValue(m.date);
		transferPanel.time.setText(DateUtils.formatTime(m.date));

		Vector itemsList = transferPanel.stockLogic.getTransferItems(m.stockId);

		// Old rows are cleared first so none from a previously loaded transfer remain.
		transferPanel.itemsTm.data.removeAllElements();
		transferPanel.itemsTm.data.addAll(itemsList);
		transferPanel.itemsTm.fireTableDataChanged();
		
		transferPanel.nrDocInput.setText(String.valueOf(m.batchId));
		// Totals are recomputed after the rows are replaced, so they match the loaded items.
		transferPanel.recalculateTotals();
		transferPanel.pretAchizitieFix.setSelected(m.flagged);
 
		StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getAddTransferPanel(panel));
	}

	@Override
	public final void handleRowChange(Object oldValue, Object newValue, int flag) {

	}
}
