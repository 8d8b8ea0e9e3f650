/*
 * Writes client report rows to a spreadsheet sheet through the jxl library, one TransactionData
 * per row across six columns. The sheet is named after the report, and the headers are
 * FisaClientReport's shared column names. The header and footer hooks add nothing, and writeHeader
 * returns 0.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.prinezo.utils.noarch.Logger;

public final class ClientReportExporter implements ReportExporter {
  
    private FisaClientReport report;
    
    public ClientReportExporter(FisaClientReport report) {
        this.report = report;
    }
    
    @Override
    public final void writeRow(Object entity, WritableSheet sheet, int row) {
        // The entity must be a TransactionData; anything else throws ClassCastException, which
        // these catch blocks do not handle.
        TransactionData record = (TransactionData)entity;
        
        // A failed cell write is logged, the rest of that row is skipped and the caller gets no
        // signal.
        try {
            sheet.addCell(new Label(0, row, record.description));
            sheet.addCell(new jxl.write.Number(1, row, record.tax));
            sheet.addCell(new jxl.write.Number(2, row, record.discount));
            sheet.addCell(new Label(3, row, record.code));
            sheet.addCell(new jxl.write.Number(4, row, record.total));
            // contType is written as its enum constant name, so a null contType throws
            // NullPointerException here.
            sheet.addCell(new Label(5, row, record.contType.name()));
        } catch (RowsExceededException ex) {
            Logger.logException(this, ex);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public final String[] getHeaders() {
        return FisaClientReport.columnNames;
    }

    @Override
    public final String getSheetName() {
        return report.getName();
    }

	@Override
	public final int writeHeader(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int col, int start, int end) {
		
	}

}
