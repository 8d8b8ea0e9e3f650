/*
 * Read-only table source for a MonetarReportPanel that renders an OrderSummary as four columns:
 * the order text from the panel, the payment method with any details, the amount through
 * formatMoney2, and the date and time.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class MonetaryRowModel implements TableDataSource {

    @Override
    public final boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public final void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    /**
     * The panel is used only to format column 0.
     */
    private MonetarReportPanel panel;

    public MonetaryRowModel(MonetarReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final Object getValueAt(int i, int j, Vector vector) {
        Object obj;
        OrderSummary ordersummary;
        ordersummary = (OrderSummary) vector.elementAt(i);

        switch (j) {
            case 0: /* '\0' */
                obj = panel.formatOrder(ordersummary);
                break;

            case 1: /* '\001' */
                // Details are appended in parentheses only when Validators.correctString accepts
                // them, so method "Card" with details "x" gives "Card (x)".
                obj = ordersummary.paymentMethod + (Validators.correctString(ordersummary.details) ? " (" + ordersummary.details + ")" : "");
                break;

            case 2: /* '\002' */
                obj = AppUtils.formatMoney2(ordersummary.getAmount());
                break;

            case 3: /* '\003' */
                // A missing date gives an empty cell rather than a formatting error.
                if (ordersummary.date != null) {
                    obj = Formatters.DATE_AND_TIME_FORMAT.format(ordersummary.date);
                } else {
                    obj = "";
                }
                break;

            default:
                obj = null;
                break;
        }
        return obj;
    }
}
