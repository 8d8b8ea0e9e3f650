/*
 * Exports the stock report to a spreadsheet with one row per StockAvailability. Name and magazie
 * are text in columns 0 and 1, followed by seven numeric columns from quantity to diferenta.
 * Headers come from the report's COLUMN_NAMES and the title from the report's name; no extra
 * header rows or footer are written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.prinezo.utils.noarch.Logger;

public final class StockSheetWriter implements ReportExporter {
    private SimpleStocksReport report;

    public StockSheetWriter(SimpleStocksReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object item, WritableSheet sheet, int row) {
        StockAvailability stock = (StockAvailability) item;

        try {
            // This column order has to match COLUMN_NAMES for the headers to line up.
            sheet.addCell(new Label(0, row, stock.name));
            sheet.addCell(new Label(1, row, stock.magazie));
            sheet.addCell(new jxl.write.Number(2, row, stock.quantity));
            sheet.addCell(new jxl.write.Number(3, row, stock.initial));
            sheet.addCell(new jxl.write.Number(4, row, stock.intrarePartiala));
            sheet.addCell(new jxl.write.Number(5, row, stock.consum));
            sheet.addCell(new jxl.write.Number(6, row, stock.scriptic));
            sheet.addCell(new jxl.write.Number(7, row, stock.faptic));
            sheet.addCell(new jxl.write.Number(8, row, stock.diferenta));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public final String[] getHeaders() {
        return SimpleStocksReport.COLUMN_NAMES;
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final int getHeaderRowCount(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final void onSheetFinished(WritableSheet sheet, int first, int second, int third) {
    }
}
