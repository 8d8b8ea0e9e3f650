/*
 * Describes the transfer report for printing. It defines seven columns labelled from
 * TransferReport.columnNames, a totals row, the title "Transferuri" and the report's print
 * criteria, and it formats each StockMovement2 into cell text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.TransferReport;
import ro.prinezo.utils.noarch.Formatters;

public final class TransferReportTableModel implements ValueSource {
	private TransferReport report;

	public TransferReportTableModel(TransferReport report) {
		this.report = report;
	}

	@Override
	public final int getCount() {
		return 7;
	}

	@Override
	public final int getValueCode(int index) {
		// Every column gets code 1, whatever its index.
		return 1;
	}

	@Override
	public final String getLabel(int index) {
		return TransferReport.columnNames[index];
	}

	@Override
	public final String getDescription(int index) {
		// In the totals row, column 0 shows the total label, and columns 4 and 5 copy the current
		// text of the report's TotalPa and TotalPv labels. Every other column is empty.
		switch (index) {
			case 0:
				return UiStrings.total;
			case 4:
				return TransferReport.getTotalPaLabel(report).getText();
			case 5:
				return TransferReport.getTotalPvLabel(report).getText();
		}
		return "";
	}

	@Override
	public final String getTitle() {
		return "Transferuri";
	}

	@Override
	public final Hashtable getProperties() {
		return TransferReport.getPrintCriteria(report);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final String format(Object value, int col) {
		StockMovement2 sm = (StockMovement2) value;
		switch (col) {
			case 0:
				return String.valueOf(sm.batchId);
			case 1:
				return sm.reference;
			case 2:
				return sm.description;
			case 3:
				return Formatters.DATE_AND_TIME_FORMAT.format(sm.date);
			case 4:
				return AppUtils.formatMoney2(sm.price);
			case 5:
				return AppUtils.formatMoney2(sm.quantity);
		}
		return null;
	}
}
