/*
 * Exports SqlUtils rows to a jxl sheet in eight columns, in the same order as
 * ClientReportTableModel shows them: title, description and source as text cells, then priority,
 * the three rates and weight as numeric cells. Column names come from CentralizatorClientiReport
 * and the sheet name from the report passed in. No extra header rows are written and the footer
 * adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;
import ro.prinezo.utils.noarch.Logger;

public final class CentralizatorRowWriter implements ReportExporter {
	/**
	 * Set only by the one-argument constructor, and getSheetName reads it.
	 */
	private CentralizatorClientiReport monitor;
	
	@Override
	public void writeRow(Object ob, WritableSheet ws, int row) {
        SqlUtils r = (SqlUtils)ob;
        try {
			ws.addCell(new Label(0, row, r.title));
			ws.addCell(new Label(1, row, r.description));
	        ws.addCell(new Label(2, row, r.source));
	        ws.addCell(new jxl.write.Number(3, row, r.priority));
	        ws.addCell(new jxl.write.Number(4, row, r.buyRate));
	        ws.addCell(new jxl.write.Number(5, row, r.sellRate));
	        ws.addCell(new jxl.write.Number(6, row, r.midRate));
	        ws.addCell(new jxl.write.Number(7, row, r.weight));			
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String[] getHeaders() {
		return CentralizatorClientiReport.columnNames;
	}

	@Override
	public void writeFooter(WritableSheet sheet, int col, int firstRow, int lastRow) {
		
	}

	@Override
	public String getSheetName() {
		return monitor.getName();
	}

	@Override
	public int writeHeader(WritableSheet sheet) {
		return 0;
	}

	public CentralizatorRowWriter(CentralizatorClientiReport monitor) {
		this.monitor = monitor;
	}
	public CentralizatorRowWriter() {
	}
}
