/*
 * Read-only table source over Enums rows: column 0 is the last name, a space, then the first name,
 * and columns 1 and 2 show passport info and address. Any other column yields null.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.android.foodtablet.Enums;

public final class EnumsTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
		Enums r = (Enums)data.elementAt(rowIndex);
		switch (colIndex) {
			case 0:
				return r.lastName + " " + r.firstName;
			case 1:
				return r.passportInfo;
			case 2:
				return r.address;
			default:
				return null;
		}
	}

	@Override
	public final boolean isValidCell(int row, int col) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int col, Vector data) {
		
	}

}
