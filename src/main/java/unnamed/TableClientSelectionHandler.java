/*
 * Applies a client picked for the order in OrderPanel: it may find a table for the chosen address
 * and then, if showClientHistory returns true, moves the order to that table, assigns the client
 * and address, and refreshes the panels.
 */
package unnamed;

import java.awt.Component;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.utils.Client;

/**
 * Callback after choosing a client for the order.
 */
final class TableClientSelectionHandler implements ClientCallback {

    private Component component;
    private OrderPanel orderPanel;

    TableClientSelectionHandler(OrderPanel orderPanel, Component component) {
        this.orderPanel = orderPanel;
        this.component = component;
    }

    @Override
    public final void accept(Client client, AddressValue address) {
        // Nothing if dialog is cancelled
        if (client != null) {
            // A non-null client must come with a non-null address, since the address is read here
            // without a check.
            String addr = address.toString();
            ItemKey table = null;
            // tries to find a table for the chosen address
            if (!AppSettings3.getInstance().skipAddressTable && address.getStructured() != null && (table = orderPanel.main.findTableForAddress(address)) != null) {
                // The table is set before the history dialog, so it stays set even when that
                // dialog returns false.
                orderPanel.table = table;
            }
            if (LivrariMainPanel.showClientHistory(orderPanel.order, client, component, LivrariMainPanel.getClientAddresses(client), address, null)) {
                if (table != null) {
                    orderPanel.logic.updateOrderStatus(table.id, orderPanel.order.getId());
                    orderPanel.order.setTable(table.id);
                }
                orderPanel.logic.assignClient(orderPanel.order, client.getId(), addr);
                orderPanel.setTableOrder(orderPanel.table, orderPanel.waiter, orderPanel.order);
                orderPanel.main.refreshOrdersTable(orderPanel.order);
            }
        }
    }
}
