/*
 * Table cells that ignore the row's contents: columns 0 and 1 are null, column 2 is a zero money
 * amount, and nothing is editable.
 */
package unnamed;

import java.util.Vector;

public final class EmptyColumnsTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		// The element is fetched but not used; a row out of range still throws
		// ArrayIndexOutOfBoundsException here.
		data.elementAt(row); 
		
		switch(column) {
		case 0:
			return null;
		case 1:
			return null;
		case 2:
			return AppUtils.formatMoney2(0.0);
		}

		return null;
	}
	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}
	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
		
	}	
}
