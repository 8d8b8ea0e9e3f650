/*
 * Transfers stock for every line of the owner's order table through RestGuiUtils.transferStock,
 * using the table total, the waiter and the order. Only when the transfer succeeds is each line
 * deleted from the order through the logic at its base price. The table is then emptied and
 * redrawn, and the totals are recomputed. A null or empty row list does nothing, and a failed
 * transfer leaves rows and totals as they were.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

final class SubmitPreorderAction implements ActionListener {
    private TouchOrderPanel2        owner;
    private Component               component;

    SubmitPreorderAction(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        final Vector<OrderLine> rows = this.owner.orderTm.getRows();
        if (rows == null || rows.size() == 0) {
            return;
        }
        final double totalAmount = this.owner.orderTm.getTotal();
        boolean b;
        if (RestGuiUtils.transferStock(this.component, false, rows, totalAmount, this.owner.waiter, this.owner.order)) {
            b = true;
        } else {
            b = false;
        }
        if (b) {
            final Iterator<OrderLine> iterator = rows.iterator();
            while (iterator.hasNext()) {
                final OrderLine item = iterator.next();
                this.owner.logic.deleteItem(this.owner.order, item, this.owner.waiter, "", item.basePrice, this.owner.table, null, false);
            }
            this.owner.orderTm.clearRows();
            this.owner.orderTm.fireTableDataChanged();
            this.owner.refreshOrderTotals();
        }
    }
}
