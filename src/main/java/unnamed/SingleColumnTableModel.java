/*
 * Gives cell values for IdentifiedItem rows: column 0 shows the label and every other column an
 * empty string. isValidCell is false for every cell, and setValueAt discards its value.
 */
package unnamed;

import java.util.Vector;

public final class SingleColumnTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int col, Vector items) {
		IdentifiedItem record = (IdentifiedItem) items.elementAt(row);
		Object result = "";
		switch (col) {
		case 0:
			result = record.label;
			break;
		}
		return result;

		}

		@Override
		public final boolean isValidCell(int row, int col) {
		return false;
	}

	@Override
	public final void setValueAt(Object newValue, int row, int col, Vector records) {}
}
