/*
 * Writes each StockRow into one spreadsheet row through jxl, in ten fixed columns. Those are the
 * reference code and the name, then a quantity and an amount for each of four groups (opening, in,
 * out, closing). The mode chosen at construction decides whether each amount column holds the
 * price field or the value field. The sheet name and headers are returned as given, and
 * writeHeader and writeFooter write nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class ExportRowWriter implements ReportExporter {
   private String title;
   private String[] columns;
   private int mode;

   /**
    * Mode 2 picks the price field and any other mode picks the value field, so mode 1 writes
    * openValue into column 3.
    */
   private double selectValue(double primary, double secondary) {
      return this.mode == 2 ? primary : secondary;
   }

   public ExportRowWriter(String title, String[] columns, int mode) {
      this.title = title;
      this.columns = columns;
      this.mode = mode;
   }

   @Override
   public final void writeRow(Object item, WritableSheet sheet, int row) {
      StockRow stockRow = (StockRow)item;

      try {
         // Column 0 joins the code with the row's reference suffix as text.
         sheet.addCell(new Label(0, row, stockRow.code + stockRow.getReferenceSuffix()));
         sheet.addCell(new Label(1, row, stockRow.name));
         sheet.addCell(new jxl.write.Number(2, row, stockRow.quantity));
         sheet.addCell(new jxl.write.Number(3, row, this.selectValue(stockRow.openPrice, stockRow.openValue)));
         sheet.addCell(new jxl.write.Number(4, row, stockRow.inQuantity));
         sheet.addCell(new jxl.write.Number(5, row, this.selectValue(stockRow.inPrice, stockRow.inValue)));
         sheet.addCell(new jxl.write.Number(6, row, stockRow.outQuantity));
         sheet.addCell(new jxl.write.Number(7, row, this.selectValue(stockRow.outPrice, stockRow.outValue)));
         sheet.addCell(new jxl.write.Number(8, row, stockRow.closeQuantity));
         sheet.addCell(new jxl.write.Number(9, row, this.selectValue(stockRow.closePrice, stockRow.closeValue)));
      } catch (RowsExceededException e) {
         Logger.logException(this, e);
      } catch (WriteException e) {
         Logger.logException(this, e);
      }

   }

   @Override
   public final String[] getHeaders() {
      return this.columns;
   }

   @Override
   public final String getSheetName() {
      return this.title;
   }

   @Override
   public final int writeHeader(WritableSheet sheet) {
      // Zero is returned without writing anything to the sheet.
      return 0;
   }

   @Override
   public final void writeFooter(WritableSheet sheet, int firstRow, int lastRow, int columnCount) {
   }
}
