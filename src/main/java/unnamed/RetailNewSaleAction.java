package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.retail.RetailTable;

/**
 * Deletes the current receipt on behalf of its user and refreshes the parent view.
 */
public final class RetailNewSaleAction implements ActionListener {

    private Component component;
    private RetailTable table;

    public RetailNewSaleAction(RetailTable table, Component component) {
        this.table = table;
        this.component = component;
    }

    /**
     * Get user and clear receipt.
     *
     * @param e
     */
    public final void actionPerformed(final ActionEvent e) {
        final StockRecord user;
        // The receipt is deleted as the user who owns the order, not as the current session user.
        user = AccessManager.getInstance().findUser(RetailTable.getOrder(table).getUser());
        // The empty string and the true flag are passed as they stand; deleting here also takes
        // the component as parent.
        RetailTable.getLogic(table).deleteReceipt(RetailTable.getOrder(table), user, "", component, true);
        // The parent refresh shows the view without the deleted receipt.
        RetailTable.getParent(table).detachFromParent();
    }
}
