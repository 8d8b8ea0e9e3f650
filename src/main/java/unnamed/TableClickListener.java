/*
 * Handles a press on a table button in the table map. It stores the table as the screen's current
 * table, then sends the user either to waiter login or to the order panel for that table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.utils.Order;

final class TableClickListener implements ActionListener {
    private ItemKey table;
    private TableMapPanel owner;

    TableClickListener(TableMapPanel owner, ItemKey table) {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TouchMain main = this.owner.parent;
        ItemKey selectedTable = this.table;
        // The table is stored before the login check, so after the waiter logs in the same table
        // is still current.
        main.table = selectedTable;
        if (main.currentUser == null) {
            main.showPanel(main.waitersPanel);
            // Focus goes to the waiter list so that input can start at once.
            main.waitersPanel.waitersPanel.requestFocus();
        } else {
            Order order;
            // The order panel opens only for a free table, where the order is null, or for an
            // order owned by the logged-in waiter. Otherwise nothing changes on screen.
            if ((order = main.logic.findOrderForRow(selectedTable)) == null || order.getUser() == main.currentUser.id) {
                main.orderPanel.setOrder(selectedTable, main.currentUser, order);
                main.showPanel(main.orderPanel);
            }

        }
    }
}
