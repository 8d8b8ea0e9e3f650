package unnamed;

import java.util.Vector;

/**
 * This class is responsible for reading data for a TableModel.
 * 
 */

public final class ReportRowCellAccessor implements TableDataSource {
	/**
	 * Sets the value at a given position (not supported)
	 * 
	 * @param val the value
	 * @param row the row
	 * @param col the column
	 * @param data the internal storage
	 */
	@Override
	public void setValueAt(Object val, int row, int col, Vector data) {
		// not defined
	}
	
	/**
	 * Checks if the cell at row and col is a valid one
	 * 
	 * @param row the row
	 * @param col the col
	 * @return true if it is valid
	 */
	@Override
	public boolean isValidCell(int row, int col) {
		// No cell is reported valid, so these rows cannot be edited.
		return false;
	}
	
	/**
	 * Gets a value stored at [row, col]
	 * 
	 * @param row the row
	 * @param col the column
	 * @param data a vector with line records
	 * @return the value 
	 */
	@Override
	public Object getValueAt(int row, int col, Vector data) {
		// Rows must be ProductDocument; a null element gives an empty row rather than an
		// exception.
		ProductDocument line = (ProductDocument)data.elementAt(row);
		if (line == null) {
			return null;
		}
		// Column order here must match the table's column headers; any column past 8 shows empty.
		switch (col) {
			case 0: { return line.reference;	}
			case 1:	{	return line.code;	}
			case 2:	{ return line.name;	} // denumire
			case 3:	{ return line.unit; }
			case 4:	{ return line.price;	}
			case 5:	{ return line.costs;	}
			case 6:	{ return line.vat;	}
			case 7:	{ return line.remark; }
			case 8:	{ return line.supplier; }
			default:	{ return null; }
		}
	}
}
