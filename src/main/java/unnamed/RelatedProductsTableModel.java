/*
 * Shows each related Product as its toString() text in a read-only table; edits are rejected and
 * setValueAt ignores them.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

final class RelatedProductsTableModel implements TableDataSource
{
    @Override
    public final Object getValueAt(int row, int col, Vector data)
    {
        // The column index is ignored, because the table has one column.
        return ((Product) data.get(row)).toString();
    }

    @Override
    public final boolean isValidCell(int row, int col)
    {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector data)
    {
    }
}
