/*
 * Writes the note report to a jxl spreadsheet. Each ReportRow2 fills one sheet row of five cells,
 * in the column order given by NoteReportPanel.COLUMN_NAMES through getHeaders, and the panel's
 * name supplies the title. No totals or footer rows are written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class NoteReportExporter implements ReportExporter {

	/** panoul raportului de note */
	private NoteReportPanel panel;

	public NoteReportExporter(NoteReportPanel notePanel) {
		panel = notePanel;
	}

	@Override
	public final void writeRow(Object value, WritableSheet sheet, int startRow) {

		ReportRow2 row = (ReportRow2) value;

		try {
			String e3 = panel.formatReceiptLine(row);

			// Columns 0, 1 and 4 are text labels. Columns 2 and 3 are numeric cells, so amount and
			// price stay numbers in the sheet. A missing date leaves an empty label.
			sheet.addCell(new Label(0, startRow, e3));
			sheet.addCell(new Label(1, startRow, row.code));
			sheet.addCell(new jxl.write.Number(2, startRow, row.amount));
			sheet.addCell(new jxl.write.Number(3, startRow, row.price));
			sheet.addCell(new Label(4, startRow, row.date != null ? Formatters.DATE_AND_TIME_FORMAT
					.format(row.date) : ""));

		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	/**
	 * The headers for this report
	 */
	@Override
	public final String[] getHeaders() {
		return NoteReportPanel.COLUMN_NAMES;
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final void writeTotals(WritableSheet sheet, int startRow,
			int initialRow, int coloanaActiva) {
		// nu sunt totaluri pe acest raport
	}

	/**
	 * nr de linii goale pe care le lasa raportul pentru footer
	 */
	@Override
	public final int getSkippedRows(WritableSheet sheet) {
		return 0;
	}

}
