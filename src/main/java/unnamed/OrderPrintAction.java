/*
 * When the panel holds an order, passes it to RestGuiUtils.setFiscalCode with the stored panel;
 * with no order it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class OrderPrintAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    OrderPrintAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order != null) {
            RestGuiUtils.setFiscalCode(panel, orderPanel.order);
        }
    }

}
