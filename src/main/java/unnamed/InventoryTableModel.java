/*
 * A read-only table source for location rows. Each call casts the element at index k of the
 * supplied vector to LocationRecord and returns either its name or one of three quantities
 * formatted with three decimals. Edits are ignored and no cell is editable.
 */
package unnamed;

import java.util.Vector;

public final class InventoryTableModel implements TableDataSource {
  public InventoryTableModel() {
  }

  @Override
  public final void setValueAt(Object obj, int k, int id, Vector vector) {
  }

  @Override
  public final boolean isValidCell(int k, int id) {
    return false;
  }

  @Override
  public final Object getValueAt(int k, int id, Vector vector) {
    LocationRecord row = (LocationRecord) vector.elementAt(k);

    switch (id) {
      case 0: return row.name;
      case 1: return AppUtils.formatThreeDecimals(row.stock);
      case 2: return AppUtils.formatThreeDecimals(row.criticalLevel);
      case 3: return AppUtils.formatThreeDecimals(row.warningLevel);
    }
    return null;
  }
}
