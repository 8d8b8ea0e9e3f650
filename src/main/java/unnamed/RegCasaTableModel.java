/*
 * Read-only table source for cash register entries, mapping seven columns from date to label.
 */
package unnamed;

import java.util.Vector;

public final class RegCasaTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		CashEntry entry = (CashEntry) data.get(row);
		switch (column) {
		case 0: return entry.date;
		case 1: return entry.documentNumber;
		case 2: return entry.partnerName;
		case 3: return entry.description;
		// Shows only the amount on the entry's side: an incoming entry gets a blank column 4 and
		// its formatted incoming amount in column 5.
		case 4: return entry.isIncoming ? "" : AppUtils.formatMoney2(entry.outgoingAmount);
		case 5: return entry.isIncoming ? AppUtils.formatMoney2(entry.incomingAmount) : "";
		case 6: return entry.getLabel();
		default: return null;
		}
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}
	
	@Override
	public final void setValueAt(Object value, int row, int column, 
			Vector rows) {}
}
