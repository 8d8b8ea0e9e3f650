/*
 * Supplies cell values for a read-only table of ReportItem rows: edits are ignored, no cell counts
 * as editable, and each column maps to one item field.
 */
package unnamed;

import java.util.Vector;

public final class ReadOnlyRowsTableAccessor implements TableDataSource 
{
    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) 
    {
    }

    @Override
    public final boolean isValidCell(int row, int column) 
    {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) 
    {
        // A null row yields null in every column, and so does any column beyond 5.
        ReportItem item = (ReportItem) data.elementAt(row);
        Object val = null;
        if (item == null) return val;
        switch (column) 
        {
            case 0:
                val = item.code;
                break;
            case 1:
                val = item.name;
                break;
            // Quantity, price, minimum and maximum all go through formatMoney2, so they come back
            // as formatted text rather than numbers.
            case 2:
                val = AppUtils.formatMoney2(item.quantity);
                break;
            case 3:
                val = AppUtils.formatMoney2(item.price);
                break;
            case 4:
                val = AppUtils.formatMoney2(item.minimum);
                break;
            case 5:
                val = AppUtils.formatMoney2(item.maximum);
                break;
        }
        return val;
    }
}
