/*
 * Flips the order panel's isRetur flag by passing its negation to the static OrderPanel3.setRetur,
 * so each click toggles the flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReturnToggleAction implements ActionListener {

    private OrderPanel3 orderPanel;

    ReturnToggleAction(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        boolean _state = !orderPanel.isRetur;
        OrderPanel3.setRetur(orderPanel, _state);
    }

}
