/*
 * Read-only table source that renders a ComenziEntry as five columns: the name, the current stock
 * through formatMoney2, then consumption, average consumption and order quantity, each formatted
 * only when it is positive.
 */
package unnamed;

import java.util.Vector;

public final class ComenziRowModel implements TableDataSource {

    @Override
    public final boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public final void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public final Object getValueAt(int i, int j, Vector vector) {
        Object obj;
        ComenziEntry comenzientry;
        comenzientry = (ComenziEntry) vector.elementAt(i);
        switch (j) {
            case 0: /* '\0' */
                obj = comenzientry.name;
                break;

            case 1: /* '\001' */
                obj = AppUtils.formatMoney2(comenzientry.currentStock);
                break;

            case 2: /* '\002' */
                // Zero or negative values show as an empty string: consumption 0.0 gives "", while
                // 2.5 goes through formatMoney2.
                obj = comenzientry.consumption > 0.0D ? AppUtils.formatMoney2(comenzientry.consumption) : "";
                break;

            case 3: /* '\003' */
                obj = comenzientry.averageConsumption > 0.0D ? AppUtils.formatMoney2(comenzientry.averageConsumption) : "";
                break;

            case 4: /* '\004' */
                obj = comenzientry.orderQuantity > 0.0D ? AppUtils.formatMoney2(comenzientry.orderQuantity) : "";
                break;

            // Columns beyond 4 give null.
            default:
                obj = null;
                break;
        }
        return obj;
    }
}
