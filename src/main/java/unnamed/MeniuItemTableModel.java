/*
 * Read-only table data source for menu option lines held as OrderLine2 rows. Columns 0 to 4 show
 * unit, quantity, notes, productName and unitPrice, and both numbers go through formatMoney2.
 */
package unnamed;

import java.util.Vector;

final class MeniuItemTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector tableRows) {
		OrderLine2 lin = (OrderLine2)tableRows.elementAt(rowIndex);
		switch (columnIndex) {
		case 0: return lin.unit;
		case 1: return (NumberFormatter.formatMoney2(lin.quantity));
		case 2: return lin.notes;
		case 3: return lin.productName;
		case 4: return (NumberFormatter.formatMoney2(lin.unitPrice));
		}
		// Columns past 4 yield null.
		return null;
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector tableRows) {}
}
