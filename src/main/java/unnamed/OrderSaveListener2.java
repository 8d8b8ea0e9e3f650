/*
 * Sends the current order's items and total, with the waiter and the current order, to
 * RestGuiUtils.transferStock. It shows the success message only when that call returns true; on
 * false it shows nothing here.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class OrderSaveListener2 implements ActionListener {
    private KeysTouchMain mainWindow;
    private Component parent;

    public OrderSaveListener2(KeysTouchMain main, Component component) {
        mainWindow = main;
        parent = component;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Vector items = mainWindow._orderTableModel.getItems();
        double total = mainWindow._orderTableModel.getTotal();
        if (RestGuiUtils.transferStock(parent, true, items, total, mainWindow.waiter, mainWindow.getCurrentOrder())) {
            DialogUtils.showError(parent, UiStrings.operatieExecutata, UiStrings.succes);
        }
    }
}
