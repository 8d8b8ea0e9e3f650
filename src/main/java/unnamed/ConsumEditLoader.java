/*
 * Loads a selected consumption record into the consumption form for editing, then brings that
 * form's tab to the front.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;
import ro.ixsanix.stocks.gui.StocuriPanel;

public final class ConsumEditLoader implements RowActions {
	private StocuriPanel panel;

	public ConsumEditLoader(StocuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleRow(Object value) {
		// Every field set below overwrites what the form currently holds.
		AddBonConsumPanel consumPanel = StocuriPanel.getAddBonConsumPanel(panel);

		StockMovement cr = (StockMovement) value;
		// Storing the record in bonConsum tells the form which record is being edited.
		consumPanel.bonConsum = cr;
		consumPanel.magazie.setSelectedItem(consumPanel.stockLogic.getWarehouse(cr.type));

		CodeKey ck;
		// If no reason matches cr.count, the previous reason selection is left as it was.
		if ((ck = consumPanel.stockLogic.findConsumReason(cr.count)) != null) {
			consumPanel.consumReason.setSelectedItem(ck);
		}

		consumPanel.data.setValue(cr.date);
		consumPanel.time.setText(DateUtils.formatTime(cr.date));

		Vector itemsList = consumPanel.stockLogic.buildItems(cr.quantity);
		// Clearing first keeps rows from a previously loaded record out of the table.
		consumPanel.itemsTm.data.removeAllElements();
		consumPanel.itemsTm.data.addAll(itemsList);
		consumPanel.itemsTm.fireTableDataChanged();

		consumPanel.totalGeneral = cr.amount;
		consumPanel.observatii.setText(cr.code);
		consumPanel.nrDocInput.setText(String.valueOf(cr.unitId));
		// Runs after the item rows and totalGeneral are set, so the shown total reflects the
		// loaded record.
		consumPanel.updateTotal();

		StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getAddBonConsumPanel(panel));
	}

	@Override
	public final void handleRowChange(Object oldValue, Object newValue, int flag) {

	}
}
