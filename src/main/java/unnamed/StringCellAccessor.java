package unnamed;

import java.util.Vector;

/**
 * Table accessor whose rows are plain strings; every column of a row shows the same string.
 */
public final class StringCellAccessor implements TableDataSource {
	/**
	 * Sets a value at a give location (not supported)
	 * 
	 * @param val the value
	 * @param row the row
	 * @param col the column
	 * @param data the data vector
	 */
	@Override
	public final void setValueAt(Object val, int row, int col, Vector data) {
	}

	/**
	 * checks if a cell is a valid one
	 * 
	 * @param row the row
	 * @param col the column
	 * @return true if valid
	 */
	@Override
	public final boolean isValidCell(int row, int col) {
		// No cell is reported valid, so this table is read-only.
		return false;
	}

	/**
	 * Method getValueAt.
	 * 
	 * @param row the row
	 * @param col the column
	 * @param data the data
	 * 
	 * @return the string at the given row
	 */
	@Override
	public final Object getValueAt(int row, int col, Vector data) {
		// The column is ignored; an element that is not a String throws ClassCastException.
		return (String)data.elementAt(row);
	}
}
