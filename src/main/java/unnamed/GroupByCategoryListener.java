package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The order button of the points order screen: stores the order's lines and prints them by
 * section, takes their points from the client, marks the order as placed and closes the dialog.
 */
final class GroupByCategoryListener implements ActionListener {
    private final OrderPanel4 orderPanel;
    private final SecondaryMessageFormats tableModel;

    GroupByCategoryListener(final OrderPanel4 orderPanel, final SecondaryMessageFormats tableModel) {
        this.orderPanel = orderPanel;
        this.tableModel = tableModel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Nothing ordered yet: no order exists and there is nothing to send.
        if (orderPanel.order == null || tableModel.getSales().isEmpty()) {
            orderPanel.message.setText("Nu ati comandat nici un produs");
            return;
        }
        // printOrder stores each section's lines as the order's sales and prints them, as the retail
        // screen saves a sale (RetailSaveSaleAction).
        RestLogic logic = RestLogic.getInstance();
        for (CategoryItem section : logic.productCatalog.loadCategories(1)) {
            Vector lines = logic.filterSalesByCategory(section, tableModel.getSales());
            if (lines.size() > 0) {
                logic.printOrder(lines, orderPanel.order, orderPanel._table, section, false);
            }
        }
        // The points come off the account the card scan credits them to (EventManager.applyClientEvents).
        ClientManager.getInstance().addTransaction(1, orderPanel.client.getId(), -orderPanel.totalComandat,
                "Comanda " + orderPanel.order.getId(), orderPanel.order.getId(), TranzactieContType.SALE, null);
        orderPanel.comandaFinalizata = true;
        if (orderPanel.parentDialog != null) {
            orderPanel.parentDialog.dispose();
        }
    }
}
