/*
 * Shows the name of each IdNameItem row in column 0 and returns null for any other column. No cell
 * is editable, and setValueAt does nothing.
 */
package unnamed;

import java.util.Vector;

final class FunctieTableColumns implements TableDataSource {

	@Override
	public final void setValueAt(final Object value, final int rowIndex, final int colIndex, final Vector rows) {}

	@Override
	public final boolean isValidCell(final int rowIndex, final int colIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int colIndex, final Vector rows) {
		final IdNameItem user = (IdNameItem) rows.elementAt(rowIndex);
		switch (colIndex) {
		case 0:
			return user.name;
		default:
			return null;
		}
	}
}
