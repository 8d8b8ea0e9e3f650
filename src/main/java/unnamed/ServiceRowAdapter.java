/*
 * Maps ProductLine rows to a two-column table. Column 0 shows the label, and column 1 shows the
 * amount as text and is the only editable column.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ServiceRowAdapter implements TableDataSource {
    @Override
    public final Object getValueAt(int row, int column, Vector filteredData) {
	ProductLine cru = (ProductLine) filteredData.elementAt(row);
	switch (column) {
	case 0:
	    return cru.label;
	case 1:
	    return new StringBuilder().append(cru.amount).toString();
	}
	// Any column other than 0 or 1 yields null.
	return null;
    }

    @Override
    public final boolean isValidCell(int viewRow, int column) {
	switch (column) {
	case 1:
	    return true;
	}
	return false;
    }

    @Override
    public final void setValueAt(Object aValue, int row, int column, Vector filteredData) {
	ProductLine cru = (ProductLine) filteredData.elementAt(row);
	// Only integer text changes the amount: "3" sets it to 3, while "abc" leaves the old value.
	if (Validators.correctInteger(aValue.toString()))
	    cru.amount = Integer.parseInt((String) aValue);
    }
}
