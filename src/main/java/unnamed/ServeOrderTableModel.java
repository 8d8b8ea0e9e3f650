/*
 * Read-only table source for the serve order list: column 0 shows each DatedItem's name, any other
 * column returns null, and edits are discarded.
 */
package unnamed;

import java.util.Vector;

/**
 * 
 * Modelul pentru tabela de comenzi
 * 
 */
public final class ServeOrderTableModel implements TableDataSource {

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector candidate) {
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		DatedItem currentRow = (DatedItem) data.elementAt(row);
		switch (column) {
		case 0:
			return currentRow.name;
		}
		return null;
	}
}
