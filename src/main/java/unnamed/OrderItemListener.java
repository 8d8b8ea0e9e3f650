/*
 * Applies discounts to one row of the panel's order, then redraws the order table and its totals.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class OrderItemListener implements ActionListener {
    private RoomCheckinPanel orderPanel;
    private JPanel panel;
    /**
     * The row index is fixed when the listener is built, so the listener must be rebuilt if the
     * rows move.
     */
    private int rowIndex;

    OrderItemListener(final RoomCheckinPanel orderPanel, final JPanel panel, final int rowIndex) {
        super();
        this.orderPanel = orderPanel;
        this.panel = panel;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The discount is applied before the reload below, so both the table and the totals show
        // the changed order.
        RestGuiUtils.applyDiscounts(this.panel, this.orderPanel.order, this.rowIndex);
        this.orderPanel.reloadOrderTable();
        this.orderPanel.refreshOrderTotals();
    }
}
