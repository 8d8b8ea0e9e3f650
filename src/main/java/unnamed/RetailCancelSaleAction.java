/*
 * Prints the table's current order as a fiscal receipt with the flag set to true, processes that
 * order with a null second argument, then detaches the table's parent. The order is fetched from
 * the table again for each call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.retail.RetailTable;

public final class RetailCancelSaleAction implements ActionListener {

    private RetailTable table;

    public RetailCancelSaleAction(RetailTable table) {
        this.table = table;
    }

    /**
     * Print the fiscal receipt, process the order and refresh the view.
     *
     * @param e
     */
    public final void actionPerformed(final ActionEvent e) {
        RetailTable.getLogic(table).printFiscalOrder(RetailTable.getOrder(table), true);
        RetailTable.getLogic(table).processOrder(RetailTable.getOrder(table), null);
        RetailTable.getParent(table).detachFromParent();
    }
}
