package unnamed;

import java.util.Vector;

/**
 * Cells of the follow-up report: company, employee, purpose and date of each ClientLabel row.
 * The report is read-only.
 */
public final class ClientRowTableModel implements TableDataSource {

	public ClientRowTableModel() {
	}

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		ClientLabel label = (ClientLabel) data.elementAt(row);
		switch (column) {
		case 0:
			return label.name;
		case 1:
			return label.surname;
		case 2:
			return label.purpose;
		case 3:
			return label.code;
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
