/*
 * Moves the current order's bill to another table, found by a code read in a CardReadDialog, after
 * checks on the order, on pre-sales and on optional authorization. After a successful transfer it
 * clicks the panel's nota button when the order is neither at payment nor cashed, and then its
 * incasat button, so the rest of the closing runs through those buttons' own listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class OrderTransferAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    OrderTransferAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order == null) {
            return;
        }
        if (orderPanel.orderTm.getRowCount() == 0) {
            DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
            return;
        }
        // Pending preSales entries block the transfer, and the first tab is selected so they can
        // be handled there.
        if (orderPanel.preSales.size() > 0) {
            DialogUtils.showNimbusMessage(panel, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
            orderPanel.tabs.setSelectedIndex(0);
            return;
        }
        StockRecord user = null;
        if (orderPanel.config.authCloseRequired) {
            user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        }
        // With authCloseRequired set, a null user ends the action before the card dialog opens.
        if (user == null && orderPanel.config.authCloseRequired) {
            return;
        }
        CardReadDialog login = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().serverHost, AppSettings3.getInstance().serverPort, AppSettings3.getInstance().fallbackUser, AppSettings3.getInstance().fallbackPassword);
        login.setVisible(true);
        orderPanel.main.requestFocus();
        // The code is lowercased before the lookup, so findTableByCode always gets the lowercase
        // form.
        String _tableUid = login.codAutentificare.toLowerCase();
        if (Validators.correctString(_tableUid)) {
            PriceInfo table = orderPanel.logic.findTableByCode(_tableUid);
            if (table != null) {
                // The table's quantity field is used as the location id for the cached location
                // lookup.
                ListItem2 location = orderPanel.logic.getLocationFromCache(table.quantity);
                boolean _greseşte = DialogUtils.confirm(panel, UiStrings.transferamNotaLa + " \"" + location.name + "-" + table.name + "\"", UiStrings.confirmare);
                // Declining the confirmation shows operatieEsuata and leaves the order where it
                // was.
                if (!_greseşte) {
                    DialogUtils.showNimbusMessage(panel, UiStrings.operatieEsuata, UiStrings.operatieEsuata);
                    return;
                }
                boolean _ok = orderPanel.logic.transferToRoom(panel, orderPanel.orderTm.getTotal(), table, orderPanel.order);
                // A false result from transferToRoom clicks neither button.
                if (_ok) {
                    if (!orderPanel.order.isLaPlata() && !orderPanel.order.isIncasat()) {
                        orderPanel.nota.doClick();
                    }
                    orderPanel.incasat.doClick();
                }
            } else {
                DialogUtils.showNimbusMessage(panel, UiStrings.codIncorect, UiStrings.nuPotContinua);
            }
        }

    }

}
