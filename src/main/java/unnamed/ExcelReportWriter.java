/*
 * Exports the client receipts report to an Excel sheet with the jxl library, writing one row per
 * GridCell. Headers come from ClientiIncasariReport.columns and the sheet is named after the
 * report. No extra header or footer rows are added.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.prinezo.utils.noarch.Logger;

public final class ExcelReportWriter implements ReportExporter
{
  private ClientiIncasariReport report;

  public ExcelReportWriter(ClientiIncasariReport report)
  {
    this.report = report;
  }

  @Override
  public final void writeRow(Object u, WritableSheet sheet, int r)
  {
    GridCell nt = (GridCell) u;
    try
    {
      // Columns 0 and 1 are written as text and columns 2 and 3 as numbers, following the printed
      // column order.
      sheet.addCell(new Label(0, r, nt.label));
      sheet.addCell(new Label(1, r, nt.description));
      sheet.addCell(new jxl.write.Number(2, r, nt.weight));
      sheet.addCell(new jxl.write.Number(3, r, nt.ratio));
    }
    catch (RowsExceededException e)
    {
      Logger.logException(this, e);
    }
    catch (WriteException e)
    {
      Logger.logException(this, e);
    }
  }

  @Override
  public final String[] getHeaders()
  {
    return ClientiIncasariReport.columns;
  }

  @Override
  public final String getSheetName()
  {
    return report.getName();
  }

  @Override
  public final int writeHeader(WritableSheet sheet)
  {
    // Returning 0 adds no rows before the data.
    return 0;
  }

  @Override
  public final void writeFooter(WritableSheet sheet, int c, int pas, int size)
  {
  }
}
