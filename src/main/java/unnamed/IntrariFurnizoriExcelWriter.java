/*
 * Writes one IntrariFurnizoriRow per spreadsheet row with jxl, in the same twelve-column order as
 * the report table. Headers come from the report's columnNames and the sheet name from the
 * report's name. Numbers go in as numeric cells so the sheet can calculate with them. The purchase
 * value and sale price go in as text because they may be absent and then show "-".
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport;
import ro.prinezo.utils.noarch.Logger;

public final class IntrariFurnizoriExcelWriter implements ReportExporter {
    private IntrariFurnizoriReport report;

    public IntrariFurnizoriExcelWriter(IntrariFurnizoriReport parent) {
       this.report = parent;
    }


    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowNum) {
        IntrariFurnizoriRow value = (IntrariFurnizoriRow) row;
        try {
            sheet.addCell(new Label(0, rowNum, value.code));
            sheet.addCell(new Label(1, rowNum, value.description));
            sheet.addCell(new Label(2, rowNum, value.invoiceNumber));
            sheet.addCell(new Label(3, rowNum, value.invoiceSeries));
            sheet.addCell(new jxl.write.Number(4, rowNum, value.quantity));
            sheet.addCell(new Label(5, rowNum, value.getPurchaseValueText()));
            sheet.addCell(new jxl.write.Number(6, rowNum, value.unitPrice));
            sheet.addCell(new jxl.write.Number(7, rowNum, value.vatRate));
            sheet.addCell(new jxl.write.Number(8, rowNum, value.vatValue));
            sheet.addCell(new jxl.write.Number(9, rowNum, value.netValue));
            sheet.addCell(new Label(10, rowNum, value.getSalePriceText()));
            sheet.addCell(new jxl.write.Number(11, rowNum, value.totalValue));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public int writeHeader(WritableSheet sheet) {
        // Nothing is written here; the method returns 0.
        return 0;
    }

    @Override
    public void writeFooter(WritableSheet sheet, int startRow, int colCount, int rowCount) {
    }

    @Override
    public String[] getHeaders() {
        return IntrariFurnizoriReport.columnNames;
    }

    @Override
    public String getSheetName() {
        return report.getName();
    }

}
