/*
 * Asks for a value in an input dialog prefilled with the stored title. When the value parses as a
 * double, it prints a label for the stored product with that value and the panel's current waiter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class ValueEntryAction implements ActionListener {

    private JPanel panel;
    private String title;
    private Product product;
    private OrderPanel3 orderPanel;

    ValueEntryAction(OrderPanel3 parent, JPanel panel2, String title2, Product product2) {
        this.orderPanel = parent;
        this.panel = panel2;
        this.title = title2;
        this.product = product2;
    }

    public final void actionPerformed(ActionEvent e) {
        JPanel panel2 = panel;
        String title2 = title;
        String value = JOptionPane.showInputDialog(panel2, UiStrings.valoare, title2);
        if (Validators.correctDouble(value)) {
            // The text reaches parseDouble only after correctDouble has accepted it.
            double valoare = StringUtils.parseDouble(value);
            RestLogic.counter().printProductLabel(product, valoare, orderPanel.waiter);
        } else {
            // Text that correctDouble rejects shows valoareIncorecta, and no label is printed.
            DialogUtils.showNimbusMessage(panel, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
        }

    }

}
