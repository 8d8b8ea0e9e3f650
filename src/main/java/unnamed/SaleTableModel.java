package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

/**
 * Read-only table source that shows a row either as a SaleLine (six columns) or as an OrderLine
 * (three columns). Unknown columns give null, and no cell is editable.
 */
public final class SaleTableModel implements TableDataSource {
    
    @Override
    public final Object getValueAt(int row, int col, Vector _data) {
	if (_data == null)
	    return null;
	// The type is checked row by row, so one vector may mix SaleLine and OrderLine rows; any other
	// element fails the OrderLine cast.
	if (_data.elementAt(row) instanceof SaleLine)
	    return getSaleLineValueAt(row, col, _data);
	OrderLine item = (OrderLine) _data.elementAt(row);

	switch (col) {
	    case 0 : {
		/**
		 * Descriere
		 */
		String name = item.description;
		String extra = item.name;
		// Adds the name in brackets only when it passes the validator, as in "Pizza (large)";
		// otherwise only the description is shown.
		if (Validators.correctString(extra))
		    return name + " (" + extra + ")";
		return name;
	    }

	    case 1 : {
		return item.getPriceLabel();
	    }

	    case 2 : {
		double valoare = item.getTotalValue();
		return AppUtils.formatMoney2(valoare);
	    }
	}
	return null;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector _data) {
    }

    @Override
    public final boolean isValidCell(int row, int col) {
	return false;
    }

	private final Object getSaleLineValueAt(int rowIndex, int columnIndex, Vector data) {
		SaleLine sl = (SaleLine) data.elementAt(rowIndex);

		switch (columnIndex) {
		case 0:
			return sl.categoryId;
		case 1:
			return sl.createdAt;
		case 2:
			return sl.productName;
		case 3:
			return AppUtils.formatThreeDecimals(sl.quantity);
		case 4:
			return AppUtils.formatMoney2(sl.unitPrice);
		case 5:
			return AppUtils.formatMoney2(sl.getTotal());
		}

		return null;
	}
}
