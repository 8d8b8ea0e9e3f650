package unnamed;

import java.sql.SQLException;
import java.util.Date;

import ro.prinezo.utils.noarch.Validators;

/**
 * Adds one person (persoana fizica) for each row of an imported client sheet, in the client
 * manager's current session; the caller commits or rolls back. Columns: 0 nume, 1 prenume,
 * 2 telefon mobil, 3 email, 4 localitate, 5 judet, 6 observatii. A row without a name is skipped.
 * A database error stops the import (it is rethrown unchecked, so the caller rolls back).
 */
public final class NewClientForm implements LineHandler2 {
	private ClientManager manager;
	private String[] row;

	public NewClientForm(ClientManager manager) {
		this.manager = manager;
	}

	@Override
	public final void startSheet(String name) {
	}

	@Override
	public final void endSheet(String name) {
	}

	@Override
	public final void startRow() {
		row = new String[7];
	}

	@Override
	public final void onCell(int rowIndex, int columnIndex, String content) {
		if (columnIndex < row.length && content != null) {
			row[columnIndex] = content.trim();
		}
	}

	@Override
	public final void endRow() {
		if (!Validators.correctString(row[0])) {
			return;
		}
		try {
			manager.addPersFizica(row[0], value(row[1]), value(row[6]), value(row[4]), -1, -1, "", "",
					value(row[2]), value(row[3]), "", "", "", "", new Date(), new Date(), value(row[5]));
			manager.clientsStale = true;
		} catch (SQLException e) {
			throw new IllegalStateException("Import client " + row[0] + " esuat", e);
		}
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}
}
