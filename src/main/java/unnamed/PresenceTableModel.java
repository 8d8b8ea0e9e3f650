/*
 * Read-only table source that maps columns 0 to 3 of each CounterRow to name, type, description
 * and count. Any other column gives null, and edits are ignored.
 */
package unnamed;

import java.util.Vector;

/**
 * Model for the counter report table; cells are read-only.
 * 
 */
public final class PresenceTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object obValue, int row, int col, Vector activeRow) {
	}

	@Override
	public final Object getValueAt(int row, int col, Vector activeRow) {
		CounterRow cr = (CounterRow) activeRow.elementAt(row);
		switch (col) {
		case 0:
			return cr.name;
		case 1:
			return cr.type;
		case 2:
			return cr.description;
		case 3:
			return cr.count;
		}
		return null;
	}

	@Override
	public final boolean isValidCell(int row, int col) {
		return false;
	}

}
