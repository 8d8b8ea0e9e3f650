/*
 * Writes one StockRow2 per sheet row through jxl, in thirteen columns from 0 to 12. They hold the
 * name with supplier, code, second name, unit name, unit price, totals, values and margins, a
 * purchase total per unit, stock value and type name. Rows start at 0 and nothing is done after
 * the last one. A write failure is logged and ends that row.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class StockSheetWriter2 implements ReportExporter {
    private String[] headers ;
    private String sheetName ;

    public StockSheetWriter2(final String sheetName,  String[] headers) {
        this.headers = headers;
        this.sheetName = sheetName;
    }

    @Override
    public final void writeRow(Object item, WritableSheet sheet, int row){
        StockRow2 sr = (StockRow2) item;
        try {
            // Each item must also be a StockItem2, because the supplier is read through that cast.
            // Column 0 reads as the name followed by the supplier in parentheses.
            sheet.addCell(new Label(0, row, sr.name+" ("+((StockItem2) sr).supplier+")"));
            sheet.addCell(new Label(1,row,sr.code));
            sheet.addCell(new Label(2,row,sr.name2));
            sheet.addCell(new Label(3,row,sr.unitName));
            // The unit price also divides the purchase total in column 10.
            double unitPrice = sr.unitPrice2;
            sheet.addCell(new jxl.write.Number(4,row,unitPrice));
            sheet.addCell(new jxl.write.Number(5,row,sr.saleTotal));
            sheet.addCell(new jxl.write.Number(6,row,sr.purchaseTotal));
            sheet.addCell(new jxl.write.Number(7,row,sr.saleValue));
            sheet.addCell(new jxl.write.Number(8,row,sr.marginValue));
            sheet.addCell(new jxl.write.Number(9,row,sr.marginTotal));
            // A zero unit price writes the undivided purchase total instead of dividing by zero.
            // For example, purchaseTotal 50 with unitPrice 2.5 writes 20, and with unitPrice 0
            // writes 50.
            if(StringUtils.isZero(unitPrice)){
                sheet.addCell(new jxl.write.Number(10,row,sr.purchaseTotal));
            }else {
                sheet.addCell(new jxl.write.Number(10,row,sr.purchaseTotal/unitPrice));
            }
            sheet.addCell(new jxl.write.Number(11,row,sr.stockValue));
            sheet.addCell(new Label(12, row, sr.typeName));
        } catch (RowsExceededException e) {
            Logger.logException(this,e);
        } catch (WriteException e) {
            Logger.logException(this,e);
        }
    }


    @Override
    public final String[] getColumnHeaders() {
        return headers;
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
