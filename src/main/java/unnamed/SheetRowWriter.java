/*
 * Writes one StockRow per sheet row through jxl. Code and name go as text in columns 0 and 1 and
 * quantity in column 2. Column 3 gets either the purchase or the sale value, chosen by the
 * priceMode fixed at construction. Rows start at sheet row 0 and nothing is done after the last
 * one. A write failure is logged and leaves the rest of that row unwritten.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class SheetRowWriter implements ReportExporter {
    private String sheetName;
    private String[] columnHeaders;
    private int priceMode;

    public SheetRowWriter(String sheetName, String[] columnHeaders, int priceMode) {
        this.sheetName = sheetName;
        this.columnHeaders = columnHeaders;
        this.priceMode = priceMode;
    }

    @Override
    public final void writeRow(Object item, WritableSheet sheet, int row){
        // Each item must be a StockRow; any other type fails the cast.
        StockRow sr = (StockRow) item;
        try {
            sheet.addCell(new Label(0, row, sr.code));
            sheet.addCell(new Label(1, row, sr.name));
            sheet.addCell(new jxl.write.Number(2, row, sr.quantity));
            double val = sr.purchaseValue;
            final double sval = sr.saleValue;
            // mode 2 writes the purchase price, any other mode the sale price
            if( priceMode != 2) {
                val = sval;
            }
            // For example, with purchaseValue 120 and saleValue 150, priceMode 2 writes 120 and
            // priceMode 1 writes 150.
            sheet.addCell(new jxl.write.Number(3, row, val));
        } catch (RowsExceededException e) {
            Logger.logException(this,e);
        } catch (WriteException e) {
            Logger.logException(this,e);
        }
    }

    @Override
    public final String[] getColumnHeaders() {
        return columnHeaders;
    }

    @Override
    public final String getSheetName() {
        return sheetName;
    }

    @Override
    public final int getStartRow(WritableSheet sheet){
        return 0;
    }

    @Override
    public final void finish(WritableSheet sheet, int startRow, int endRow, int col){

    }

}
