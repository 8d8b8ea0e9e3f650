/*
 * Flips the platou flag of OrderPanel and refreshes the button text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the platou button.
 */
final class PlatouToggleAction implements ActionListener {

    private OrderPanel orderPanel;

    PlatouToggleAction(OrderPanel orderPanel) {
        this.orderPanel = orderPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.platou) {
            orderPanel.platou = false;
        } else {
            orderPanel.platou = true;
            // Switching on numbers the plateaus: -1 first loads the order's maximum, then each
            // switch-on adds one, so a maximum of 3 gives 4 and then 5; switching off keeps the
            // id.
            if (orderPanel.platouId == -1) {
                orderPanel.platouId = orderPanel.logic.getMaxPlatouId(orderPanel.order);
            }
            orderPanel.platouId += 1;
        }
        orderPanel.updatePlatouButtonText();
    }
}
