/*
 * Exports resume rows of text to a spreadsheet sheet through jxl. The sheet is named after the
 * panel, and its headers are the panel's column names. Writing starts at row 0 without extra
 * formatting, and each TextRow becomes one text label per column.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.ResumePanel;
import ro.prinezo.utils.noarch.Logger;

public final class ResumeSheetWriter
  implements ReportExporter
{
  private ResumePanel panel;

  public ResumeSheetWriter(ResumePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final String getSheetName()
  {
    return this.panel.getName();
  }

  @Override
  public final void formatSheet(WritableSheet sheet, int startRow, int endRow, int columnCount)
  {
  }

  @Override
  public final int getStartRow(WritableSheet sheet)
  {
    return 0;
  }

  @Override
  public final String[] getColumnNames()
  {
    return ResumePanel.columnNames;
  }

  @Override
  public final void writeRow(Object rowObject, WritableSheet sheet, int rowIndex)
  {
    TextRow row = (TextRow)rowObject;
    try
    {
      // The loop is bounded by the column count, so cells beyond it are not written and a row with
      // fewer cells makes getCell throw.
      for (int i = 0; i < ResumePanel.columnNames.length; i++) {
        sheet.addCell(new Label(i, rowIndex, row.getCell(i)));
      }
    } catch (RowsExceededException e) {
      // Errors are logged and the method returns normally.
      Logger.logException(this, e);
    } catch (WriteException e) {
      Logger.logException(this, e);
    }
  }
}
