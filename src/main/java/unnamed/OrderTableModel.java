/*
 * Read-only, single-column table source that shows each ProductieItem as its label, a dash
 * separator and its toString text.
 */
package unnamed;

import java.util.Vector;

final class OrderTableModel implements TableDataSource {

	@Override
	public final void setValueAt(Object value, int rowIndex, int colIndex, Vector data) {

	}

	@Override
	public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
		ProductieItem item = (ProductieItem) data.elementAt(rowIndex);
		return item.label + " - " + item.toString();
	}

	@Override
	public final boolean isValidCell(int rowIndex, int colIndex) {
		return false;
	}
}
