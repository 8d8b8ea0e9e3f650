/*
 * Writes one PaymentRow per spreadsheet row with jxl: date, client, document number and payment
 * type as text cells, then the amount as a numeric cell. Headers come from the report's
 * columnNames and the title from the report's name.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.PlatiFurnizoriReport;
import ro.prinezo.utils.noarch.Logger;

public final class PlatiFurnizoriExcelWriter implements ReportExporter {
    private PlatiFurnizoriReport report;

    public PlatiFurnizoriExcelWriter(PlatiFurnizoriReport parent) {
        this.report = parent;
    }

    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowNum) {
        PaymentRow value = (PaymentRow) row;
        try {
            sheet.addCell(new Label(0, rowNum, value.date));
            sheet.addCell(new Label(1, rowNum, value.client));
            sheet.addCell(new Label(2, rowNum, value.documentNumber));
            sheet.addCell(new Label(3, rowNum, value.paymentType));
            sheet.addCell(new jxl.write.Number(4, rowNum, value.amount));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public int getStartRow(WritableSheet sheet) {
        // Returns 0 without touching the sheet.
        return 0;
    }

    /**
     * Nothing is added after the rows are written.
     */
    @Override
    public void afterWrite(WritableSheet sheet, int startRow, int colCount, int rowCount) {

    }

    @Override
    public String[] getHeaders() {
        return PlatiFurnizoriReport.columnNames;
    }

    @Override
    public String getTitle() {
        return report.getName();
    }

}
