package unnamed;

import java.util.Vector;

/**
 * Gives the cells of a table whose rows are kept in a Vector: the value shown for a row and column,
 * whether a cell can be edited, and how an edited value is stored back in the row.
 */
public interface TableDataSource {

	Object getValueAt(int row, int column, Vector data);

	boolean isValidCell(int row, int column);

	void setValueAt(Object value, int row, int column, Vector data);
}
