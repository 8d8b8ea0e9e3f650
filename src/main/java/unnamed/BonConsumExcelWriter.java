/*
 * Exports consumption-voucher rows to an Excel sheet through jxl. Each StockMovement becomes one
 * row of six cells: unit id and amount as numbers, and name, formatted date, label and code as
 * text. Headers come from BonConsumReport.columnNames and the sheet name from the report.
 * writeHeader adds no rows and returns 0, and the footer is empty.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.BonConsumReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class BonConsumExcelWriter implements ReportExporter {
    
    private BonConsumReport report;
    
    public BonConsumExcelWriter(BonConsumReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object object, WritableSheet sheet, int line) {
        StockMovement s=(StockMovement)object;
        try {
            // unitId is unboxed, so a null unitId throws NullPointerException, which the catches
            // below do not handle.
            sheet.addCell(new jxl.write.Number(0, line, s.unitId.intValue()));
            sheet.addCell(new Label(1, line, s.name));
            sheet.addCell(new Label(2, line, (Formatters.DATE_AND_TIME_FORMAT).format(s.date)));
            sheet.addCell(new jxl.write.Number(3, line, s.amount));
            sheet.addCell(new Label(4,line, s.label));
            sheet.addCell(new Label(5,line, s.code));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }             
    }

    @Override
    public final String[] getHeaders() {
        return BonConsumReport.columnNames;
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
