/*
 * Delegates entirely to the static OrderPanel3.clearOrder, passing it the owning order panel and
 * the panel given at construction; it keeps no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * "Goleste comanda": empties the order through the panel's static helper.
 */
final class PrepareOrderAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    PrepareOrderAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        OrderPanel3.clearOrder(orderPanel, panel);
    }

}
