/*
 * Exports CounterRow objects to a jxl sheet at the given row: name, type and description as text
 * in columns 0 to 2, and count as a number in column 3. Headers come from
 * CounterReport.columnNames and the title from the report's name. It reserves no header rows and
 * writes no footer. Write errors are logged, leaving the rest of that row unwritten.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.pontaj.gui.CounterReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * Writes counter report rows to an Excel sheet.
 * 
 */
public final class ReportSheetWriter2 implements ReportExporter {

	private CounterReport report;

	public ReportSheetWriter2(CounterReport report) {
		this.report = report;
	}

	@Override
	public final void writeRow(Object o, WritableSheet sheet1, int rowNo) {
		CounterRow cr = (CounterRow) o;
		try {
			sheet1.addCell(new Label(0, rowNo, cr.name));
			sheet1.addCell(new Label(1, rowNo, cr.type));
			sheet1.addCell(new Label(2, rowNo, cr.description));
			sheet1.addCell(new jxl.write.Number(3, rowNo, cr.count));
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public final String[] getHeaders() {
		return CounterReport.columnNames;
	}

	@Override
	public final String getTitle() {
		return report.getName();
	}

	@Override
	public final int getHeaderRows(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int rowNo, int start, int targetColumnIndex) {
	}

}
