/*
 * Writes the points report to an Excel sheet. Headers come from the points panel's column names,
 * and the sheet is named after the panel. Rows start at 0, and no extra formatting is applied.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.fidelitybo.FidelityRaportPunctePanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class PointsExcelExporter implements ReportExporter {
   private FidelityRaportPunctePanel panel;

   public PointsExcelExporter(FidelityRaportPunctePanel panel) {
      this.panel = panel;
   }

   /**
    * Each record fills columns 0 to 6 of row i, in the same order as the points table. The amount
    * is written as a numeric cell rather than text, so it keeps its numeric value in the sheet.
    */
   final public void writeRow(Object row, WritableSheet reportSheet, int i) {
      EventRecord eventRecord = (EventRecord) row;

      try {
         reportSheet.addCell(new Label(0, i, eventRecord.title));
         reportSheet.addCell(new Label(1, i, eventRecord.type));
         reportSheet.addCell(new Label(2, i, eventRecord.code));
         reportSheet.addCell(new Label(3, i, eventRecord.status));
         reportSheet.addCell(new Label(4, i, eventRecord.description));
         reportSheet.addCell(new jxl.write.Number(5, i, eventRecord.amount));
         reportSheet.addCell(new Label(6, i, Formatters.transferuriDateFormat.format(eventRecord.timestamp)));
      }

      catch (RowsExceededException e) {
         Logger.logException(this, e);
      }

      catch (WriteException e) {
         Logger.logException(this, e);
      }
   }

   final public String[] getHeaders() {
      return FidelityRaportPunctePanel.getColumnNames();
   }

   final public String getSheetName() {
      return panel.getName();
   }

   final public int getStartRow(WritableSheet reportSheet) {
      return 0;
   }

   final public void formatSheet(WritableSheet reportSheet, int startRow, int startCol, int endCol) {
   }
}
