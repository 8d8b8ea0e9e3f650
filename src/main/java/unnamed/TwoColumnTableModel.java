/*
 * Gives cell values for KeyedPair rows: column 0 is key, column 1 is secondKey, and any other
 * column is an empty string. isValidCell is false for every cell, and setValueAt ignores its
 * input.
 */
package unnamed;

import java.util.Vector;

public final class TwoColumnTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int col, Vector items) {
		KeyedPair record = null;
		record = (KeyedPair) items.elementAt(row);
		Object result = "";
		switch (col) {
		case 0:
			result = record.key;
			break;
		case 1:
			result = record.secondKey;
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
