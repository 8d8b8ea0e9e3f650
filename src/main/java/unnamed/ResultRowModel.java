package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Cells of a client's documents table: the date the file was attached, its category and its
 * title. The table is read-only.
 */
final class ResultRowModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		DocumentRecord document = (DocumentRecord) data.elementAt(row);
		switch (column) {
		case 0:
			return document.createdAt == null ? "" : Formatters.DATE_FORMAT.format(document.createdAt);
		case 1:
			return document.name;
		case 2:
			return document.code;
		default:
			return null;
		}
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
	}
}
