/*
 * Maps IdLabelItem rows to the diagnosis table: column 0 shows the code, column 1 the name, and
 * any other column returns null. No cell is editable, and setValueAt ignores its input.
 */
package unnamed;

import java.util.Vector;

final class DiagnosticTableColumns implements TableDataSource {

	@Override
	public final void setValueAt(final Object value, final int rowIndex, final int colIndex, final Vector rows) {}

	@Override
	public final boolean isValidCell(final int rowIndex, final int colIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int colIndex, final Vector rows) {
		final IdLabelItem user = (IdLabelItem) rows.elementAt(rowIndex);
		switch (colIndex) {
		case 0:
			return user.code;
		case 1:
			return user.name;
		default:
			return null;
		}
	}
}
