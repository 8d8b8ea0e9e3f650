/*
 * Supplies read-only cell values for a corrections table. Each element of the data vector is a
 * ProductEntry, and columns 0 to 5 map to code, category, quantity, price, unit and name.
 */
package unnamed;

import java.util.Vector;

public final class CorrectionRowTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(int row, int column, Vector data) {
	    final ProductEntry entry = (ProductEntry) data.elementAt(row); 
		
		switch(column) {
		case 0:
			return entry.code;
		case 1:
			return entry.category;
		case 2:
			return AppUtils.formatThreeDecimals(entry.quantity);
		case 3 :
			return AppUtils.formatMoney2(entry.price);
		case 4:
			return entry.unit;
		case 5:
			return entry.name;
		}

		// Any column outside 0 to 5 yields null.
		return null;
	}
	@Override
	public final boolean isValidCell(int row, int column) {
		// No cell reports as editable, which matches the empty setValueAt below.
		return false;
	}
	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
		
	}	
}
