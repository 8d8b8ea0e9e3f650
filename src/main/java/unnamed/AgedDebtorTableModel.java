/*
 * Supplies cell values for the aged debtors table from a Vector of AgedDebtorRow, formatting each
 * amount as money; columns 0 to 8 are fixed and any later column reads the row's collections.
 */
package unnamed;

import java.util.Vector;

/**
 * table datasource for aged debtors
 * 
 *
 */
public final class AgedDebtorTableModel implements TableDataSource {
	
	@Override
	public boolean isValidCell(int rindex, int cindex) {
		// No cell is editable, so setValueAt is never expected to change data and is left empty.
		return false;
	}

	@Override
	public void setValueAt(Object value, int rindex, int cindex, Vector ls) {}
	
	//--> data about debtors from invoice, with aged colums
	@Override
	public Object getValueAt(final int rindex, final int cindex, Vector ls) {
		AgedDebtorRow row = (AgedDebtorRow)ls.elementAt(rindex);
		// Column 9 and beyond map to collection index cindex - 9, so column 9 reads getValue(0)
		// and column 11 reads getValue(2).
		switch (cindex) {
			case 0 : return row.debtorName;
			case 1 : return AppUtils.formatMoney2(row.current);
			case 2 : return AppUtils.formatMoney2(row.days30);
			case 3 : return AppUtils.formatMoney2(row.days60);
			case 4 : return AppUtils.formatMoney2(row.days90);
			case 5 : return AppUtils.formatMoney2(row.days120);
			case 6 : return AppUtils.formatMoney2(row.daysOver120);
			case 7 : return AppUtils.formatMoney2(row.cost);
			case 8 : return AppUtils.formatMoney2(row.tax);
		}
		//remaining columns are the invoicing collections
		return AppUtils.formatMoney2(row.getValue(cindex - 9));
	}
	
}
