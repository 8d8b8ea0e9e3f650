/*
 * Turns ReportRow2 rows into the five history columns: a summary, the product code, the quantity
 * with three decimals, the price as money, and the closing date and time.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class HistoryTableColumns implements TableDataSource {

	@Override
	public final Object getValueAt(final int rowIndex, final int colIndex, final Vector rows) {
		final ReportRow2 row = (ReportRow2) rows.elementAt(rowIndex);
		switch (colIndex) {
		case 0:
			// Rows without a date show empty first and last cells. With showDetails on, address
			// "A" and name "B", the cell reads "A,B," followed by formatMoney2 of the total; with
			// it off, it reads "B," and the total.
			if (row.date != null) {
				return (AppSettings3.getInstance().showDetails ? (row.address + ",") : "") + row.name
						+ "," + AppUtils.formatMoney2(row.total);
			}
			return "";
		case 1:
			return row.code;
		case 2:
			return AppUtils.formatThreeDecimals(row.amount);
		case 3:
			return AppUtils.formatMoney2(row.price);
		case 4:
			if (row.date != null) {
				return Formatters.DATE_AND_TIME_FORMAT.format(row.date);
			}
			return "";
		default:
			return null;
		}
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int colIndex) {
		return false;
	}

	@Override
	public final void setValueAt(final Object value, final int rowIndex, final int colIndex, final Vector rows) {
	}
}
