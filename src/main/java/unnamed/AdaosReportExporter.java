/*
 * Exports markup report rows to a jxl sheet. The caller takes headers and the sheet name from
 * here, then calls writeRow once per item with its row index; each row lays one PriceItem across
 * six cells.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;
import ro.prinezo.utils.noarch.Logger;

public final class AdaosReportExporter implements ReportExporter {
    private AdaosReportPanel panel;

    public AdaosReportExporter(AdaosReportPanel p) {
        panel = p;
    }

    /**
     * The item must be a PriceItem or the cast throws ClassCastException. Column 0 holds the name
     * as text; columns 1 to 5 hold price, cost, profit, price ratio and markup percent as numbers.
     */
    @Override
    public final void writeRow(Object item, WritableSheet workbook, int row) {
        PriceItem pr = (PriceItem) item;
        // One try covers all six cells, so a failed addCell is logged and the rest of that row
        // stays empty. RowsExceededException is caught first because it is a subclass of
        // WriteException.
        try {
            workbook.addCell(new Label(0, row, pr.name));
            workbook.addCell(new jxl.write.Number(1, row, pr.price));
            workbook.addCell(new jxl.write.Number(2, row, pr.cost));
            workbook.addCell(new jxl.write.Number(3, row, pr.profit));
            workbook.addCell(new jxl.write.Number(4, row, pr.priceRatio));
            workbook.addCell(new jxl.write.Number(5, row, pr.markupPercent));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e2) {
            Logger.logException(this, e2);
        }
    }

    @Override
    public final String[] getHeaders() {
        return AdaosReportPanel.columnNames;
    }

    @Override
    public final String getSheetName() {
        return panel.getName();
    }

    /**
     * Adds no header rows and returns 0; writeFooter likewise writes nothing.
     */
    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet writableSheet, int firstRow, int lastRow, int columnCount) {
    }
}
