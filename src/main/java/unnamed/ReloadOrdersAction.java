/*
 * Button handler that delegates entirely to OrderPanel.importOnlineOrders, with no checks or
 * feedback of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reload orders.
 */
final class ReloadOrdersAction implements ActionListener {

    private OrderPanel orderPanel;

    ReloadOrdersAction(OrderPanel orderPanel) {
        this.orderPanel = orderPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        orderPanel.importOnlineOrders();
    }
}
