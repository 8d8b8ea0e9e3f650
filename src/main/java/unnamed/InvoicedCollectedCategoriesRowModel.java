/*
 * Supplies read-only table cells for categories rows, one InvoicedCollectedCategoriesRow per
 * vector row. Label, cost and tax fill columns 0 to 2, and each later column shows the
 * per-category value at column - 3. All amounts appear as two-decimal money.
 */
package unnamed;

import java.util.Vector;

public final class InvoicedCollectedCategoriesRowModel implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int column, Vector vector) {
        InvoicedCollectedCategoriesRow invoicedCollectedRow = (InvoicedCollectedCategoriesRow) vector.elementAt(row);
        switch (column) {
            case 0:
                return invoicedCollectedRow.label;
            case 1:
                return AppUtils.formatMoney2(invoicedCollectedRow.cost);
            case 2:
                return AppUtils.formatMoney2(invoicedCollectedRow.tax);
            default:
                // No upper bound is checked here: column 5 reads value index 2, so the table must
                // not have more columns than the vector size plus 3.
                return AppUtils.formatMoney2(invoicedCollectedRow.getValue(column - 3));
        }
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector vector) {
    }
}
