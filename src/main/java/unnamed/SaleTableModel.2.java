package unnamed;

import java.util.Vector;

/**
 * Read-only view of sale lines: no cell is editable, and setValueAt deliberately ignores input.
 */
public final class SaleTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		SaleLine sl = (SaleLine) data.elementAt(rowIndex);

		switch (columnIndex) {
		case 0:
			return sl.categoryId;
		case 1:
			return sl.code;
		case 2:
			return sl.description;
		case 3:
			// Quantity shows three decimals; the two price columns use the two-decimal money
			// format.
			return AppUtils.formatThreeDecimals(sl.quantity);
		case 4:
			return AppUtils.formatMoney2(sl.unitPrice);
		case 5:
			return AppUtils.formatMoney2(sl.total);
		}

		// Any column index outside 0..5 yields an empty cell.
		return null;
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data) {
	}
}
