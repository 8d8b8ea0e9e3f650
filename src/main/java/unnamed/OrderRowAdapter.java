/*
 * A read-only table source for ProductDocument rows, in which columns 0 to 5 show code, name,
 * unit, price, costs and vat. Any other column yields null, no cell is editable, and setValueAt
 * ignores edits.
 */
package unnamed;

import java.util.Vector;

public final class OrderRowAdapter implements TableDataSource {
    @Override
    public final Object getValueAt(int row, int column, Vector rows) {
        ProductDocument doc;
        // A null element in the rows vector gives null for every column.
        if ((doc = (ProductDocument) rows.elementAt(row)) == null) {
            return null;
        } else {
            switch (column) {
                case 0:
                    return doc.code;
                case 1:
                    return doc.name;
                case 2:
                    return doc.unit;
                case 3:
                    return doc.price;
                case 4:
                    return doc.costs;
                case 5:
                    return doc.vat;
                default:
                    return null;
            }
        }
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
