/*
 * Shows each linked Product as its toString text in the single column, ignoring the column index.
 * No cell can be edited, and setValueAt does nothing.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

/**
 * Table model
 */
final class WarrantyProductsTableModel implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int col, Vector rows) {
        Product p = (Product) rows.get(row);
        return p.toString();
    }//end getValueAt

    @Override
    public final void setValueAt(Object value, int row, int col, Vector data) {
    }//end setValueAt

    @Override
    public final boolean isValidCell(int col, int row) {
        return false;
    }//end isValidCell
}//end WarrantyProductsTableModel
