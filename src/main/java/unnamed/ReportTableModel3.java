/*
 * Read-only table source over a Vector of row maps, such as the lists executeReport builds; each
 * cell is looked up by the panel's column title at that column index. isValidCell reports no cell
 * as editable, and setValueAt ignores writes.
 */
package unnamed;

import java.util.Map;
import java.util.Vector;

import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;

final public class ReportTableModel3 implements TableDataSource {
  @Override public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector v) {
  }

  @Override public final boolean isValidCell(int rowIndex, int columnIndex) {
    return false;    
  }

  @Override public final Object getValueAt(int rowIndex, int columnIndex, Vector v) {
    final Map getvalue = (Map)v.get(rowIndex);
    final String column = CustomReportsPanel.getColumnTitles()[columnIndex];
    Object rcd = getvalue.get(column);

    // A missing value shows as empty text.
    if (rcd == null) {
      rcd = "";
    }

    // Numbers are formatted by StringUtils with precision 3; other values show their toString
    // text.
    if (rcd instanceof Number) {
      return StringUtils.formatWithPrecision(((Number)rcd).doubleValue(), 3);
    }

    return rcd.toString();
  }

}
