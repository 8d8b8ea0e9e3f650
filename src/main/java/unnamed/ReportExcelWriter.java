/*
 * Feeds the custom reports panel's data to a spreadsheet export through the ReportExporter
 * methods. The report name comes from the panel's selected report definition, the column headers
 * from the panel's column titles, and rows start at sheet row 0. Each row is a map written cell by
 * cell with the jxl library, and writeFooter writes nothing.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;
import ro.ixsanix.restaurant.base.reports.customreports.ReportDef;
import ro.prinezo.utils.noarch.Logger;

final public class ReportExcelWriter implements ReportExporter {
  private CustomReportsPanel panel;

  public ReportExcelWriter(CustomReportsPanel source) {
    panel = source;
  }

  @Override public final String getReportName() {
    // Assumes a ReportDef is selected; a null selection throws NullPointerException here.
    ReportDef rep = (ReportDef)CustomReportsPanel.getReportCombo(panel).getSelectedItem();
    return rep.getName();
  }

  @Override public final String[] getColumnNames() {
    return CustomReportsPanel.getColumnTitles();
  }

  @Override public final int getStartRow(WritableSheet sheet) {
    return 0;
  }

  /**
   * Cells are filled in the key order of the map, one column per key. A value that is neither a
   * string nor a number is written as its text.
   */
  @Override public final void writeRows(Object row, WritableSheet sheet, int rowIndex) {
    // Rows must be Maps; any other row object throws ClassCastException here, outside the try.
    Map m = (Map)row;

    try {
      int x = 0;
      for (String s : (Set<String>)m.keySet()) {
        Object value = m.get(s);
        // A null value becomes an empty text cell, so later values keep their columns.
        if(value == null)
          value = "";

        if(value instanceof String) {
          sheet.addCell(new Label(x++, rowIndex, value.toString()));
        } else if((value instanceof Double) || (value instanceof Float) || (value instanceof Number)) {
          Number n = (Number)value;
          // Numbers are rounded to three decimals by MathUtils.roundTo and written as numeric
          // cells, so they stay usable in spreadsheet formulas.
          double d = MathUtils.roundTo(n.doubleValue(), 3);
          sheet.addCell(new jxl.write.Number(x++, rowIndex, d));
        } else {
          sheet.addCell(new Label(x++, rowIndex, value.toString()));
        }
      }
    } catch (RowsExceededException e) {
      // A failed write is logged and ends the row early; cells already added stay in the sheet.
      Logger.logException(this, e);
    } catch (WriteException e) {
      Logger.logException(this, e);
    }
  }

  @Override public final void writeFooter(WritableSheet sheet, int x, int y, int dim) {
  }
}
