/*
 * Read-only table source for the two tables of the transfer dialog; edits are discarded.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

/**
 * 
 * Elementul tabelului de transfer
 * 
 */
final class TransferTableModel2 implements TableDataSource {

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector candidate) {

	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		OrderLine currentRow = (OrderLine) data.elementAt(rowIndex);
		switch (columnIndex) {
		case 0:
			String val1;
			// Column 0 is the description, with the name appended in parentheses when it passes
			// correctString, so "Pizza" and "mare" give "Pizza (mare)". Column 1 is the line's
			// price label.
			String ret = currentRow.description;
			if (Validators.correctString((val1 = currentRow.name))) {
				ret = ret + " (" + val1 + ")";
			}
			return ret;
		case 1:
			return currentRow.getPriceLabel();
		}
		return null;
	}
}
