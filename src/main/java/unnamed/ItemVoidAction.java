/*
 * Passes the order and the index given at construction to RestGuiUtils.applyDiscounts, and reloads
 * the order table and totals when it succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ItemVoidAction implements ActionListener {

    private JPanel panel;
    private int index;
    private OrderPanel3 orderPanel;

    ItemVoidAction(OrderPanel3 parent, JPanel panel2, int idx) {
        this.orderPanel = parent;
        this.panel = panel2;
        this.index = idx;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean _ok = RestGuiUtils.applyDiscounts(panel, orderPanel.order, index);
        // A false result leaves the table and the totals as they are.
        if (_ok) {
            orderPanel.reloadOrderTable();
            orderPanel.refreshOrderTotals();
        }
    }

}
