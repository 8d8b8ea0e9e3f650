/*
 * Exposes a vector of ProductLine rows as two columns, the label and then the amount as text. Only
 * the amount column is editable.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class RowTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(final int row, final int col, final Vector data) {
		final ProductLine pl = (ProductLine) data.elementAt(row);

		switch (col) {
		case 0:
			return pl.label;
		case 1:
			return "" + pl.amount;
		default:
			return null;
		}
	}

	@Override
	public final boolean isValidCell(int row, int col) {
		if (col == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setValueAt(Object value, int row, int col, Vector data) {
		final ProductLine pl = (ProductLine) data.elementAt(row);
		// Only whole-number text is accepted, so for example "2.5" is ignored and the amount keeps
		// its old value.
		if (Validators.correctInteger(value.toString())) {
			pl.amount = Integer.parseInt((String) value);
		}
	}
}
