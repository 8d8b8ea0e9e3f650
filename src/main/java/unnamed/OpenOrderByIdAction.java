/*
 * Asks for an order id and opens that order in mainPanel when it exists and has status 1 or 5.
 * Other statuses and unknown ids get a message, and all dialogs are parented to dialogParent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Validators;

/**
 * Prompts for an order id and opens it in the main panel.
 */
public final class OpenOrderByIdAction implements ActionListener {

    private LivrariMainPanel mainPanel;
    private LivrariMainPanel dialogParent;

    public OpenOrderByIdAction(LivrariMainPanel mainPanel, LivrariMainPanel dialogParent) {
        this.mainPanel = mainPanel;
        this.dialogParent = dialogParent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Nothing is asked when mainPanel cannot be left.
        if (!LivrariMainPanel.canLeavePanel(mainPanel)) {
            return;
        }
        String answer = JOptionPane.showInputDialog(dialogParent, "Introduceti id comanda", "");
        // A cancelled dialog or text that fails correctInteger ends the action silently.
        if (!Validators.correctInteger(answer)) {
            return;
        }
        int orderId = Integer.parseInt(answer);
        // The lookup goes through the object returned by RestLogic.copyCount(), and a null result
        // means no such order.
        Order order = RestLogic.copyCount().findOrderById(orderId);
        if (order != null) {
            if (order.getStatus() == 1 || order.getStatus() == 5) {
                mainPanel.refreshOrdersTable(order);
            } else {
                DialogUtils.showNimbusMessage(dialogParent, "Comanda este deja inchisa", UiStrings.nuPotContinua);
            }
        } else {
            DialogUtils.showNimbusMessage(dialogParent, "Comanda inexistenta", UiStrings.nuPotContinua);
        }
    }
}
