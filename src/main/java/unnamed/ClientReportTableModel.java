/*
 * Supplies read-only table cells for SqlUtils rows: text fields as they are, priority as a plain
 * string, and the three rates and weight through AppUtils.formatMoney2.
 */
package unnamed;

import java.util.Vector;

public final class ClientReportTableModel implements TableDataSource {

	public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
		SqlUtils r = (SqlUtils)data.elementAt(rowIndex);
		switch (colIndex) {
			case 0:
				return r.title;
			case 1:				
				return r.description;
			case 2:
				return r.source;
			case 3:
				return r.priority + "";
			case 4:
				return AppUtils.formatMoney2(r.buyRate);
			case 5:
				return AppUtils.formatMoney2(r.sellRate);
			case 6:
				return AppUtils.formatMoney2(r.midRate);
			case 7:
				return AppUtils.formatMoney2(r.weight);
			// Columns past 7 have no value.
			default:
				return null;
		}
	}

	public final void setValueAt(Object value, int row, int col, Vector data) {
		
	}

	/**
	 * Cells are never editable, so setValueAt has nothing to apply.
	 */
	@Override
	public final boolean isValidCell(int row, int col) {
		return false;
	}


}
