/*
 * Sets the current order's type to TIP_ORDER.COMANDA through setTipOrderSafe and shows a fixed
 * message with the succes title. With no order it shows comandaGoala instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.utils.TIP_ORDER;

final class PaymentTypeAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    PaymentTypeAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        if (orderPanel.order != null) {
            orderPanel.logic.setTipOrderSafe(orderPanel.order, TIP_ORDER.COMANDA);
            DialogUtils.showNimbusMessage(panel, "Setati tipul de plata OP si apoi inchideti comanda !", UiStrings.succes);
        } else {
            DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
        }
    }

}
