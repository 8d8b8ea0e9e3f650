package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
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
        // printOrder stores the lines as the order's sales and prints them, one print a section,
        // as the phone orders are sent (ClientHandler.dispatchSales).
        Hashtable<ItemKey, Vector> byCategory = new Hashtable<ItemKey, Vector>();
        for (Object o : tableModel.getSales()) {
            ItemKey category = ProductManager.getInstance().getCachedCategory(Integer.valueOf(((OrderLine) o).categoryId));
            if (byCategory.get(category) == null) {
                byCategory.put(category, new Vector());
            }
            byCategory.get(category).add(o);
        }
        for (ItemKey category : byCategory.keySet()) {
            RestLogic.getInstance().printOrder(byCategory.get(category), orderPanel.order, orderPanel._table, category, false);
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
