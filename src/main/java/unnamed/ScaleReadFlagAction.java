/*
 * Sets readFromCantar on OrderPanel to true on every action; nothing in this listener sets it back
 * to false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the read-from-cantar flag.
 */
final class ScaleReadFlagAction implements ActionListener {

    private OrderPanel orderPanel;

    ScaleReadFlagAction(OrderPanel orderPanel) {
        this.orderPanel = orderPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        orderPanel.readFromCantar = true;
    }
}
