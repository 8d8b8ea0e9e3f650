/*
 * Read-only table source for StockEntry rows. Column 0 is the name and column 1 the price with
 * three decimals. Other columns give null, and edits are ignored.
 */
package unnamed;

import java.util.Vector;

public final class RecipeTableAdapter implements TableDataSource
{

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        final StockEntry t = (StockEntry)data.elementAt(row);

        switch (column) {
            case 0: return t.name;
            case 1: return AppUtils.formatThreeDecimals(t.price);
        }
        return null;
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }
}
