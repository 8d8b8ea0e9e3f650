/*
 * Supplies read-only table cells for InvoicedCollectedRow items, one per vector row: the label,
 * then the total, the collected part and the percentage, each as two-decimal money. Columns past 3
 * yield null. percent is fixed at construction, so later changes to the public total or part
 * fields do not update it.
 */
package unnamed;

import java.util.Vector;

public final class InvoicedCollectedRowModel implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int column, Vector vector) {
        InvoicedCollectedRow invoicedCollectedRow = (InvoicedCollectedRow) vector.elementAt(row);
        switch (column) {
            case 0:
                return invoicedCollectedRow.label;
            case 1:
                return AppUtils.formatMoney2(invoicedCollectedRow.total);
            case 2:
                return AppUtils.formatMoney2(invoicedCollectedRow.part);
            case 3:
                return AppUtils.formatMoney2(invoicedCollectedRow.percent);
            default:
                return null;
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
