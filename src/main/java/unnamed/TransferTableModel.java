/*
 * Read-only cell source for the transfer table: no cell is editable and setValueAt ignores writes.
 * Each row's StockMovement2 is turned into a display value chosen by column.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class TransferTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object value, int row, int col, Vector data) {

	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int col, Vector data) {
		StockMovement2 m = (StockMovement2) data.elementAt(row);
		switch (col) {
			case 0:
				return m.batchId;
			case 1:
				return m.reference;
			case 2:
				return m.description;
			case 3:
				return Formatters.DATE_AND_TIME_FORMAT.format(m.date.getTime());
			case 4:
				return AppUtils.formatMoney2(m.price);
			case 5:
				return AppUtils.formatMoney2(m.quantity);
			case 6:
				// Column 6 returns the flagged boolean itself rather than text, and any index past
				// 6 gives null.
				return m.flagged;
		}
		return null;
	}
}
