/*
 * Exports consumption summary rows to Excel through jxl. Each PriceRecord fills four cells: its
 * label as text, then discount, rate and total as numbers, in the same order as
 * ConsumReportTableModel. Headers come from ConsumReport.columnNames and the sheet name from the
 * report. No extra header or footer rows are written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.ConsumReport;
import ro.prinezo.utils.noarch.Logger;

public final class ConsumExcelWriter implements ReportExporter {
    
    private ConsumReport report;
    
    public ConsumExcelWriter(ConsumReport report) {
        this.report = report;
    }
    
    @Override
    public final void writeRow(Object object, WritableSheet sheet, int line) {
        PriceRecord s=(PriceRecord)object;
        try {
            sheet.addCell(new Label(0, line, s.label));
            sheet.addCell(new jxl.write.Number(1, line, s.discount));
            sheet.addCell(new jxl.write.Number(2, line, s.rate));
            sheet.addCell(new jxl.write.Number(3, line, s.total));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }
    
    @Override
    public final String[] getHeaders() {
        return ConsumReport.columnNames;
    }
    
    @Override
    public final String getSheetName() {
        return report.getName();
    }
    
    @Override
    public final void writeFooter(WritableSheet sheet, int columns, int startRow, int startColumn) {
        return;
    }
    
    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }
}
