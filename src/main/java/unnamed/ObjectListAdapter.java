/*
 * Presents a Vector of AddressEntry rows as read-only table cells: every column shows the row's
 * toString, edits are ignored, and no cell is valid.
 */
package unnamed;

import java.util.Vector;

public final class ObjectListAdapter implements TableDataSource {
@Override
public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
	AddressEntry entry = (AddressEntry) data.get(rowIndex);
	
	return entry.toString();
}

@Override
public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector data) {
}

@Override
public final boolean isValidCell(int rowIndex, int columnIndex) {
	return false;
}
}
