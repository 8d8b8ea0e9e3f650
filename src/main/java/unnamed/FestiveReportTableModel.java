/*
 * Read-only row source that shows each FestiveReportRow with its date in the Romanian date format
 * and its description. Amount, discount and total are formatted as money with two decimals.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class FestiveReportTableModel implements TableDataSource {
  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
  }

  @Override
  public final boolean isValidCell(int row, int column) {
    return false;
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data) {
    FestiveReportRow r = (FestiveReportRow) data.elementAt(row);
    switch (column) {
      case 0:
        return Formatters.DATE_FORMAT_RO.format(r.date);
      case 1:
        return r.description;
      case 2:
        return AppUtils.formatMoney2(r.amount);
      case 3:
        return AppUtils.formatMoney2(r.discount);
      case 4:
        return AppUtils.formatMoney2(r.total);
      // Any column past 4 reads null.
      default:
        return null;
    }
  }
}
