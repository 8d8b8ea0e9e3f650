/*
 * Asks for a cash amount, starting from "0". It refuses text that is not a valid number, or an
 * amount above the configured maxLoad, with a message. Otherwise it records the amount as a
 * payment labelled "Incarcare" through the main window's logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.prinezo.utils.noarch.Validators;

public final class CashLoadListener implements ActionListener {
    private KeysTouchMain mainWindow;
    private JComponent parent;

    public CashLoadListener(KeysTouchMain main, JComponent component) {
        mainWindow = main;
        parent = component;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String input = JOptionPane.showInputDialog(parent, UiStrings.valoareIncarcaCasa, "0");
        if (!Validators.correctDouble(input)) {
            DialogUtils.showNimbusMessage(parent, AppUtils.identity(UiStrings.valoareIncorecta), UiStrings.nuPotContinua);
            return;
        }
        double amount = StringUtils.parseDouble(input);
        double maxLoad = AppSettings3.getInstance().maxLoad;
        // The limit is inclusive: with maxLoad 500, an input of 500 is registered and 500.01 is
        // refused.
        if (maxLoad < amount) {
            DialogUtils.showNimbusMessage(parent, "Nu puteti incarca mai mult de " + String.valueOf(maxLoad), UiStrings.nuPotContinua);
            return;
        }
        mainWindow.logic.registerPayment(amount, "Incarcare");
    }
}
