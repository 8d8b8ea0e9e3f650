/*
 * Writes FestiveReportRow values to a jxl sheet, one spreadsheet row per call. The date goes in as
 * text in the Romanian date format and the description as text. Amount, discount and total go in
 * as numbers in columns 2 to 4. Headers come from FestiveReport's column names, and the sheet is
 * named after the report.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.festive.FestiveReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class FestiveReportExporter implements ReportExporter {
  private FestiveReport report;

  public FestiveReportExporter(FestiveReport report) {
    this.report = report;
  }

  @Override
  public final void writeRow(Object data, WritableSheet sheet, int rowNumber) {
    FestiveReportRow row = (FestiveReportRow) data;
    try {
      sheet.addCell(new Label(0, rowNumber, Formatters.DATE_FORMAT_RO.format(row.date)));
      sheet.addCell(new Label(1, rowNumber, row.description));
      sheet.addCell(new jxl.write.Number(2, rowNumber, row.amount));
      sheet.addCell(new jxl.write.Number(3, rowNumber, row.discount));
      sheet.addCell(new jxl.write.Number(4, rowNumber, row.total));
    } catch (RowsExceededException e) {
      Logger.logException(this, e);
    } catch (WriteException e) {
      Logger.logException(this, e);
    }
  }

  @Override
  public final String[] getHeaders() {
    return FestiveReport.columnNames;
  }

  @Override
  public final String getSheetName() {
    return report.getName();
  }

  @Override
  public final int writeHeader(WritableSheet sheet) {
    // Adds no cells to the sheet.
    return 0;
  }

  @Override
  public final void writeFooter(WritableSheet sheet, int numColumns, int numRows, int rowOffset) {

  }
}
