package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Asks for the fiscal code on the current order of an OrderPanel (the "Cod fiscal" menu).
 * Without an order it does nothing.
 */
final class FiscalCodeListener implements ActionListener {

    private JPanel panel;
    private OrderPanel orderPanel;

    FiscalCodeListener(OrderPanel parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order != null) {
            RestGuiUtils.setFiscalCode(panel, orderPanel.order);
        }
    }

}
