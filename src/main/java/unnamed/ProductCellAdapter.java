/*
 * A table source whose cells are all empty strings and never editable, so the cell values carry no
 * product data.
 */
package unnamed;

import java.util.Vector;

final class ProductCellAdapter implements TableDataSource {
    @Override
    public final Object getValueAt(int row, int column, Vector rows) {
        // elementAt still throws ArrayIndexOutOfBoundsException for an out-of-range row.
        rows.elementAt(row);
        return "";
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
