/*
 * Writes aged debtor rows into a jxl sheet as one text cell followed by numeric cells. The column
 * headers and sheet name come from the report, and this exporter writes neither a header block nor
 * a footer.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * export sheet with sheet name, column headers and rows for the aged debtors report
 *
 */
public final class AgedDebtorsSheet implements ReportExporter {
	
	private AgedDebtorsReport report;
	
	public AgedDebtorsSheet(final AgedDebtorsReport report) {
		this.report = report;
	}

	@Override
	public void writeRow(Object row, final WritableSheet ws, final int rindex) {
		AgedDebtorRow adr = (AgedDebtorRow) row;
		// Unlike the table and print models, amounts are written as raw numbers here, not as
		// formatted money text, so the sheet can still compute with them.
		try {
			int col = 0;
			ws.addCell(new Label(col,rindex,adr.debtorName));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.current));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.days30));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.days60));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.days90));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.days120));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.daysOver120));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.cost));
			col++;
			ws.addCell(new jxl.write.Number(col,rindex,adr.tax));
			// col is now 9; the loop then fills each remaining header column from collection index
			// col - 9 until it reaches columnNames.length.
			col++;
			//remaining columns are the invoicing collections
			for (; col < AgedDebtorsReport.columnNames.length; col++) {
				ws.addCell(new jxl.write.Number(col,rindex,adr.getValue(col - 9)));
			}
		} catch (RowsExceededException ex) {
			// A failed addCell skips the rest of this row's cells; the error is only logged and is
			// not rethrown to the caller.
			Logger.logException(this, ex);
		} catch (WriteException ex2) {
			Logger.logException(this, ex2);
		}
	}

	@Override
	public int writeHeader(final WritableSheet ws) {
		// No header rows are written, so 0 is returned as the first free row.
		return 0;
	}

	@Override
	public void writeFooter(final WritableSheet ws, int row, int firstRow, int lastRow) {}

	@Override
	public String[] getHeaders() {
		return AgedDebtorsReport.columnNames;
	}

	@Override
	public String getSheetName() {
		return this.report.getName();
	}

}
