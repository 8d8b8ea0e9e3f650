package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Value discount (reducere valorica) on the order, in the discount mode given at construction.
 * The view reloads only if the change succeeded.
 */
final class ValueDiscountListener implements ActionListener {

    private JPanel panel;
    private int mode;
    private OrderPanel orderPanel;

    ValueDiscountListener(OrderPanel parent, JPanel panel2, int mode) {
        this.orderPanel = parent;
        this.panel = panel2;
        this.mode = mode;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean ok = RestGuiUtils.applyDiscounts(panel, orderPanel.order, mode);
        if (ok) {
            orderPanel.reloadOrderItems();
            orderPanel.updateOrderTotal();
        }
    }

}
