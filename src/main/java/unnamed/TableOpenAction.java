/*
 * Opens a SplitProductsDialog for the panel's table, behind optional admin authorization. It then
 * reloads the order table and totals, shows the order tab and selects the last row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableOpenAction implements ActionListener {

    private OrderPanel3 orderPanel;

    TableOpenAction(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order == null) {
            return;
        }
        StockRecord user = null;
        if (orderPanel.config.authRequiredOpen) {
            user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        }
        // With authRequiredOpen set, a null user from authorize stops the action.
        if (user == null && orderPanel.config.authRequiredOpen) {
            return;
        }
        if (orderPanel.order == null) {
            return;
        }
        new SplitProductsDialog(orderPanel.logic, orderPanel.table);
        // The table, totals, tab and row selection are refreshed in this order once the dialog
        // call returns.
        orderPanel.reloadOrderTable();
        orderPanel.refreshOrderTotals();
        orderPanel.showOrderTab(orderPanel.order);
        orderPanel.selectLastOrderRow();

    }

}
