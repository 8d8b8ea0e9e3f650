package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Opens the pressed row's order in the delivery screen; presses outside any row are ignored.
 */
public final class OrdersTableMouseListener extends MouseAdapter {
    private LivrariMainPanel panel;

    public OrdersTableMouseListener(final LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        final JTable table = (JTable) e.getSource();
        final int row = table.rowAtPoint(e.getPoint());
        if (row == -1) {
            return;
        }
        final Order order = (Order) this.panel.tm.getRow(row);
        if (order == null) {
            return;
        }
        // The order is read again by id, so the panel shows the stored record and not the
        // table's copy.
        final Order current = RestLogic.counter().findOrderById(order.getId());
        this.panel.setCurrentOrder(current, true);
    }
}
