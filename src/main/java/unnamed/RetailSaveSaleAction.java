/*
 * Saves the current retail sale. It first checks that some category loaded with argument 1 has
 * rows in the items model, and returns with no effect if none does. Then, for each category with
 * rows in the summary model, it prints those rows. Next it stores the parent's details text on the
 * order, saves the order details and prints the whole order with a null printer. Last it resets
 * the running total to zero, refreshes the table and updates the total display.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.gui.retail.RetailTable;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class RetailSaveSaleAction implements ActionListener {

    private RetailTable table;

    public RetailSaveSaleAction(RetailTable table) {
        this.table = table;
    }

    /*
     * Save receipt.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(final ActionEvent e) {
        final Collection<CategoryItem> types;
        boolean ok = false;
        // The loaded categories are kept in types, so the printing loop below reuses the same
        // collection without loading again.
        for (final CategoryItem categoryItem : types = RetailTable.getLogic(table).
                productCatalog.loadCategories(1)) {
            final Vector rows =
                    RetailTable.getLogic(table).filterSalesByCategory(categoryItem, RetailTable.getItemsModel(table).data);
            if (rows.size() != 0) {
                ok = true;
            }
        }
        if (!ok) {
            return;
        }
        for (final CategoryItem categoryItem : types) {
            Vector rLista;
            if ((rLista = RetailTable.getLogic(table).filterSalesByCategory(categoryItem, RetailTable.getSummaryModel(table).data)).size() > 0) {
                RetailTable.getLogic(table).printOrder(rLista, RetailTable.getOrder(table),
                        RetailTable.getTransaction(table), categoryItem, false);
            }
        }

        RetailTable.getOrder(table).setDetalii(RetailTable.getParent(table).detaliiTextArea.getText());

        RetailTable.getLogic(table).saveOrderDetails(RetailTable.getOrder(table));

        RetailTable.getLogic(table).printOrder(RetailTable.getOrder(table), RetailTable.getTransaction(table), (AbstractPrinter) null);

        RetailTable.setTotalTemp(table, 0);

        table.refresh();

        RetailTable.updateTotal(table);
    }
}
