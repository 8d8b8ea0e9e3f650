/*
 * Supplies read-only cells for the order details table, where each row is a CashTotals.
 */
package unnamed;

import java.util.Vector;

final class OrderDetailsCellProvider implements TableDataSource {

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
        final CashTotals _totals = (CashTotals) data.elementAt(rowIndex);
        final Object _result;
		switch (columnIndex) {
		// Column 0 is the label and columns 1 and 2 are formatted totals. Columns 3 and 4 format
		// balanceTotal and consumedTotal each multiplied by loadedTotal, and any other index gives
		// null.
		case 0: 
			_result = _totals.label;
			break;
		case 1: 
			_result = AppUtils.formatMoney2(_totals.loadedTotal);
			break;
		case 2: 
			_result = AppUtils.formatMoney2(_totals.cumulativeTotal);
			break;
		case 3: 
			_result = AppUtils.formatMoney2(_totals.balanceTotal * _totals.loadedTotal);
			break;
		case 4: 
			_result = AppUtils.formatMoney2(_totals.consumedTotal * _totals.loadedTotal);
			break;
		default:
			_result = null;
			break;
		} 
		return _result;
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data) {
		
	}
}
