/*
 * Exports each transfer as one spreadsheet row with JExcelAPI, holding batchId, reference,
 * description, the formatted date, and price and quantity as numeric cells. Headers come from
 * TransferReport.columnNames and the sheet name from the report. Rows start at 0, and formatSheet
 * adds no formatting.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.TransferReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class TransferSheetWriter implements ReportExporter {
	private TransferReport report;

	public TransferSheetWriter(TransferReport report) {
		this.report = report;
	}

	@Override
	public final void writeRow(Object value, WritableSheet sheet, int rowIndex) {
		StockMovement2 mov = (StockMovement2) value;
		try {
			// Cells fill columns 0 to 5 of rowIndex. Price and quantity stay raw numbers here, not
			// the money text the tables show.
			sheet.addCell(new jxl.write.Number(0, rowIndex, mov.batchId));
			sheet.addCell(new Label(1, rowIndex, mov.reference));
			sheet.addCell(new Label(2, rowIndex, mov.description));
			sheet.addCell(new Label(3, rowIndex, Formatters.DATE_AND_TIME_FORMAT.format(mov.date.getTime())));
			sheet.addCell(new jxl.write.Number(4, rowIndex, mov.price));
			sheet.addCell(new jxl.write.Number(5, rowIndex, mov.quantity));
		} catch (RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public final String[] getHeaders() {
		return TransferReport.columnNames;
	}

	@Override
	public final String getName() {
		return report.getName();
	}

	@Override
	public final int getStartRow(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void formatSheet(WritableSheet sheet, int startcol, int endcol, int maxrow) {

	}
}
