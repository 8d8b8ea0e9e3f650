/*
 * Stores a guest count for the current order. The count is the text already in kp.valueS, or else
 * the answer to an input dialog, and it is passed to setOrderStatus before kp is reset.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class GuestCountAction implements ActionListener {

    private OrderPanel3 orderPanel;
    private JPanel panel;

    GuestCountAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order == null) {
            return;
        }
        // An order with no table rows is refused with a message before any count is asked for.
        if (orderPanel.orderTm.getRowCount() == 0) {
            DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
            return;
        }
        String _nrPers = orderPanel.kp.valueS;
        // When valueS is not a valid integer, the dialog is prefilled with the order's stored
        // guest count.
        if (!Validators.correctInteger(_nrPers)) {
            int _defaultVal = 1;
            if (orderPanel.order != null) {
                _defaultVal = RestLogic.counter().getGuestCount(orderPanel.order.getId());
            }
            _nrPers = JOptionPane.showInputDialog(panel, UiStrings.numarPersoane, String.valueOf(_defaultVal));
        }
        // Input that is not an integer leaves both the order and kp unchanged.
        if (Validators.correctInteger(_nrPers)) {
            int _nr = Integer.parseInt(_nrPers);
            orderPanel.logic.setOrderStatus(orderPanel.order, _nr);
            orderPanel.kp.reset();
        }

    }

}
