/*
 * Exports partner situation rows to a spreadsheet sheet through the jxl library. The sheet takes
 * the report's name and its headers come from the report's column names. Rows start at index 0,
 * and no extra formatting is applied. Each row is written as a text cell for the partner followed
 * by six numeric cells, in the same column order the table model formats.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.SituatieParteneriReport;
import ro.prinezo.utils.noarch.Logger;

public final class PartnerSituationSheetWriter
  implements ReportExporter
{
  private SituatieParteneriReport report;

  public PartnerSituationSheetWriter(SituatieParteneriReport report)
  {
    this.report = report;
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
    return SituatieParteneriReport.columnNames;
  }

  @Override
  public final String getSheetName()
  {
    return this.report.getName();
  }

  @Override
  public final void writeRow(Object rowObject, WritableSheet sheet, int rowIndex)
  {
    // Each rowObject must be a PartnerSituationRow; anything else fails this cast.
    PartnerSituationRow row = (PartnerSituationRow)rowObject;
    try {
      sheet.addCell(new Label(0, rowIndex, row.partnerName));
      sheet.addCell(new jxl.write.Number(1, rowIndex, row.initialBalance));
      sheet.addCell(new jxl.write.Number(2, rowIndex, row.debit));
      sheet.addCell(new jxl.write.Number(3, rowIndex, row.credit));
      sheet.addCell(new jxl.write.Number(4, rowIndex, row.debitTurnover));
      sheet.addCell(new jxl.write.Number(5, rowIndex, row.creditTurnover));
      sheet.addCell(new jxl.write.Number(6, rowIndex, row.finalBalance));
    } catch (RowsExceededException e) {
      Logger.logException(this, e);
    } catch (WriteException e) {
      Logger.logException(this, e);
    }
  }
}
