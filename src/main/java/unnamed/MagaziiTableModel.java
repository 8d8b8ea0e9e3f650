/*
 * A read-only table source for warehouse rows. It reads the element at index k of the given vector
 * as a StockItem3 and returns one of six fields for columns 0 to 5, and null for any other column.
 * Setting a value does nothing, and every cell reports as not editable.
 */
package unnamed;

import java.util.Vector;

public final class MagaziiTableModel implements TableDataSource {
  public MagaziiTableModel() {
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
    StockItem3 stockItem3 = (StockItem3) vector.elementAt(k);
    switch (id) {
      case 0:
        return stockItem3.name;
      case 1:
        return stockItem3.code;
      case 2:
        return stockItem3.unit;
      case 3:
        return stockItem3.supplier;
      case 4:
        return stockItem3.category;
      case 5:
        return stockItem3.active;
      default:
        return null;
    }
  }
}
