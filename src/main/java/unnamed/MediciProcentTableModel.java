/*
 * Read-only data source that maps each PurchaseLine row to three columns: code, name and amount as
 * text.
 */
package unnamed;

import java.util.Vector;

final class MediciProcentTableModel implements TableDataSource {
	@Override
	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex, final Vector data) {
		// do nothing
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int columnIndex) {
		// No cell is editable, which is why setValueAt does nothing.
		return false;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector data) {
		final PurchaseLine line = (PurchaseLine) data.elementAt(rowIndex);
		switch (columnIndex) {
			case 0:
			return line.code;

			case 1:
			return line.name;

			case 2:
			// The amount is concatenated into a string, for example 12.5 becomes "12.5". Any other
			// column index returns null.
			return line.amount + "";
		}
		return null;
	}
}
