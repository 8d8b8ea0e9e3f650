/*
 * Shows the total sales from calculateTotalSales, formatted by formatMoney2, through
 * DialogUtils.showError with the total title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class TotalAction implements ActionListener {

    private JPanel panel;

    TotalAction(JPanel panel2) {
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        double total = RestLogic.counter().calculateTotalSales();
        String _msg = AppUtils.formatMoney2(total);
        DialogUtils.showError(panel, _msg, UiStrings.total);
    }

}
