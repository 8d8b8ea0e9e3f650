/*
 * Read-only table source for PromotionRecord rows. Column 0 shows the label, column 1 the amount
 * formatted as money, and column 2 the kind as text.
 */
package unnamed;

import java.util.Vector;

final class InstantPremiumTableModel implements TableDataSource {

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data) {

	}

	@Override
	public final boolean isValidCell(int rowIndex, int colIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
		PromotionRecord record = (PromotionRecord) data.elementAt(rowIndex);
		switch (colIndex) {
		case 0:
			return record.label;
		case 1:
			return AppUtils.formatMoney2(record.amount);
		case 2:
			// Concatenating an empty string converts kind into a String for the string-typed
			// column.
			return record.kind + "";
		default:
			return null;
		}
	}
}
