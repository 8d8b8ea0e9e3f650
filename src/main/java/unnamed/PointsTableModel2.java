/*
 * Supplies the cells of the product/points list. Column 0 is the entry name, column 1 its price
 * formatted by formatMoney2, and any other column is null. No cell is editable, and setValueAt
 * ignores writes.
 */
package unnamed;

import java.util.Vector;

final class PointsTableModel2 implements TableDataSource
{
    @Override
    public final Object getValueAt(int row, int col,final Vector data)
    {
        // The row indexes the data vector directly; an index past its end throws.
        PriceEntry entry = (PriceEntry) data.elementAt(row);
        switch (col)
        {
            case 0:
                return entry.name;
            case 1:
                return AppUtils.formatMoney2(entry.price);
            default:
                return null;
        }
    }

    @Override
    public final void setValueAt(Object aValue,int rowIndex,int columnindex,final Vector data)
    {
    }

    @Override
    public final boolean isValidCell(int row, int column)
    {
        return false;
    }
}
