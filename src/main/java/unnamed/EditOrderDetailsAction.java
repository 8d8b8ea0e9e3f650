/*
 * Lets the user edit the free-text details of the current order in an input dialog prefilled with
 * the existing text, and saves the trimmed result through the order logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

/**
 * Edit order details action.
 */
final class EditOrderDetailsAction implements ActionListener {

    private JPanel panel;
    private OrderPanel orderPanel;

    EditOrderDetailsAction(OrderPanel orderPanel, JPanel panel) {
        this.orderPanel = orderPanel;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        orderPanel.ensureOrder();
        String details;
        if ((details = orderPanel.order.getDetalii()) == null) {
            details = "";
        }
        String input = JOptionPane.showInputDialog(panel, UiStrings.detaliiNota, details);
        // dialog cancelled
        if (input == null) {
            return;
        }
        String newDetails = input.trim();
        // Saves when either the new or the old text passes correctString, so valid details can be
        // replaced by failing text, while two failing values change nothing.
        if (Validators.correctString(newDetails) || Validators.correctString(details)) {
            orderPanel.order.setDetalii(newDetails);
            orderPanel.logic.saveOrderDetails(orderPanel.order);
        }
    }
}
