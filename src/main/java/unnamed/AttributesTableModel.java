/*
 * Maps ProductInfo rows onto two columns, showing description and then name. Only the name column
 * can be edited, and an edit is written straight back into the row object.
 */
package unnamed;

import java.util.Vector;

final class AttributesTableModel
        implements TableDataSource
{
    @Override
    public final Object getValueAt(int row, int col, Vector data)
    {
        // Each row of data must be a ProductInfo, or the cast fails.
        ProductInfo rp = (ProductInfo) data.elementAt(row);
        switch (col) {
            case 0:
                return rp.description;
            case 1:
                return rp.name;
        }

        // Any column other than 0 or 1 shows null.
        return null;
    }

    @Override
    public final boolean isValidCell(int row, int col)
    {
        if (col == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector data)
    {
        // Edits to column 0 are ignored; a column 1 edit replaces name on the shared row object.
        if (col == 1) {
            ProductInfo rp = (ProductInfo) data.elementAt(row);
            rp.name = (String) value;
        }
    }
}
