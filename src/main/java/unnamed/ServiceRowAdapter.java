package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ServiceRowAdapter implements TableDataSource {
    @Override
    public final Object getValueAt(int row, int column, Vector filteredData) {
	ServiceRow cru = (ServiceRow) filteredData.elementAt(row);
	switch (column) {
	case 0:
	    return cru.service;
	case 1:
	    return new StringBuilder().append(cru.personCount).toString();
	}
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
	ServiceRow cru = (ServiceRow) filteredData.elementAt(row);
	// Non-integer input is dropped and the old count kept; a valid value is read as a String.
	if (Validators.correctInteger(aValue.toString()))
	    cru.personCount = Integer.parseInt((String) aValue);
    }
}
