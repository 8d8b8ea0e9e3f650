/*
 * Read-only row source that shows each FestiveItemRow as course, product and quantity with three
 * decimals. Unit price and total are formatted as money with two decimals.
 */
package unnamed;

import java.util.Vector;

public final class FestiveItemTableModel implements TableDataSource {
  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
  }

  @Override
  public final boolean isValidCell(int row, int column) {
    return false;
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data) {
    FestiveItemRow r = (FestiveItemRow) data.get(row);
    switch (column) {
      case 0:
        return r.courseName;
      case 1:
        return r.productName;
      case 2:
        return AppUtils.formatThreeDecimals(r.quantity);
      case 3:
        return AppUtils.formatMoney2(r.unitPrice);
      case 4:
        return AppUtils.formatMoney2(r.total);
      default:
        // Any column past 4 reads null.
        return null;
    }
  }
}
