/*
 * Read-only single-column table source: every cell shows the toString of the Product in that row,
 * whatever the column index, and edits are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

final class ProductTableModel implements TableDataSource {
  @Override
  public final Object getValueAt(int row, int column, Vector data) {
    return ((Product) data.get(row)).toString();
  }

  @Override
  public final boolean isValidCell(int row, int column) {
    return false;
  }

  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
  }
}
