/*
 * Presents StockTransferItem rows as read-only text cells: the data vector is indexed by row and
 * each column formats one field of the item. No cell is valid for editing and writes are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.StockTransferItem;

/**
 * <code>TableDataSource</code> implementation for
 * <code>StockTransferItem</code> objects
 */

public final class StockTransferTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object value, int row, int col, Vector data) {
	}

	@Override
	public final boolean isValidCell(int row, int col) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int col, Vector data) {
		StockTransferItem op = (StockTransferItem) data.get(row);
		switch (col) {
		case 0:
			return op.name;
		case 1:
			// A quota of 0 or more is appended in parentheses after the quantity, both with three
			// decimals; a negative quota shows the quantity alone.
			return NumberFormatter.formatThreeDecimals(op.quantity) + 
				(op.quota >= 0 ? " (" + NumberFormatter.formatThreeDecimals(op.quota) + 
				")" : "");
		case 2:
			return NumberFormatter.formatMoney2(op.basePrice);
		case 3:
			return NumberFormatter.formatMoney2(op.getTotalBase());
		case 4:
			return NumberFormatter.formatMoney2(op.unitPrice);
		case 5:
			return NumberFormatter.formatMoney2(op.getTotal());
		default:
			return null;
		}
	}
}
