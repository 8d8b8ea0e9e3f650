/*
 * Read-only table source for NamedItem2 rows. Column 0 is the label, column 1 the amount with
 * three decimals, and column 2 the weight via formatMoney2.
 */
package unnamed;

import java.util.Vector;

public final class ProductieTableAdapter implements TableDataSource
{

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column , Vector data) {
        NamedItem2 oi = (NamedItem2) data.elementAt(row);

        switch (column) {
            case 0: return oi.label;
            case 1: return AppUtils.formatThreeDecimals(oi.amount);
            case 2: return AppUtils.formatMoney2(oi.weight);
        }

        // Any other column yields null.
        return null;
    }

    /**
     * Left empty because isValidCell makes every cell non-editable.
     */
    @Override
    public final void setValueAt(Object value, int row, int column , Vector data) {

    }

}
