/*
 * Exports the customer invoice rows to a JExcel sheet, one AccountEntry per row in six columns.
 * The headers come from FacturiClientiReport.COLUMN_NAMES and the sheet is named after the report.
 * No header rows are reserved and no footer is written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class FacturiClientiExcelWriter implements ReportExporter {

	private FacturiClientiReport report;

	public FacturiClientiExcelWriter(FacturiClientiReport report) {
		this.report = report;
	}

	@Override
	public final void writeRow(Object o, WritableSheet sheet, int lastEmptyRow) {
		AccountEntry entry = (AccountEntry) o;
		try {
			// The date and name go in as text Labels, while the four amounts go in as Number cells
			// so the spreadsheet keeps them numeric.
			sheet.addCell(new Label(0, lastEmptyRow, Formatters.DATE_FORMAT_RO.format(entry.startDate)));
			sheet.addCell(new Label(1, lastEmptyRow, entry.name));
			sheet.addCell(new jxl.write.Number(2, lastEmptyRow, entry.amount));
			sheet.addCell(new jxl.write.Number(3, lastEmptyRow, entry.paid));
			sheet.addCell(new jxl.write.Number(4, lastEmptyRow, entry.balance));
			sheet.addCell(new jxl.write.Number(5, lastEmptyRow, entry.collectNow));
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public final void writeFooter(WritableSheet sheet2, int paramInt, int paramInt2, int paramInt3) {
	}

	@Override
	public final String[] getHeaders() {
		return FacturiClientiReport.COLUMN_NAMES;
	}

	@Override
	public final int getHeaderRows(WritableSheet sheet) {
		return 0; // no header
	}

	@Override
	public final String getSheetName() {
		return report.getName();
	}
}
