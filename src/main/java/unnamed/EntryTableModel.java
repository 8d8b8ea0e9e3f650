/*
 * Read-only table data source whose rows are NamedItem2 objects: column 0 shows label, column 1
 * the amount with three decimals, and column 2 the weight via formatMoney2.
 */
package unnamed;

import java.util.Vector;

final class EntryTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector tableRows) {}
	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector tableRows) {
		NamedItem2 namedItem2 = (NamedItem2)tableRows.elementAt(rowIndex);
		switch (columnIndex) {
		case 0: return namedItem2.label;
		case 1: return NumberFormatter.formatThreeDecimals(namedItem2.amount);
		case 2: return NumberFormatter.formatMoney2(namedItem2.weight);
		}
		// Any other column index yields null.
		return null;
	}
}
