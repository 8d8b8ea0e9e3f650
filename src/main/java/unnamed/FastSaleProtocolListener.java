/*
 * Closes the current fast-sale order as protocol. It prints the table's sales one category at a
 * time, reloads the order's lines into the table, and sets the protocol flag both through the
 * logic and on the order object. It then prints and processes the order and clears the table,
 * total and order. Every step goes through FastSaleMain's static accessors on the held instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

public final class FastSaleProtocolListener implements ActionListener
{
    private FastSaleMain fastSaleMain;

    public FastSaleProtocolListener(FastSaleMain fsp)
    {
        this.fastSaleMain = fsp;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        Collection<CategoryItem> categories = FastSaleMain.getLogic(fastSaleMain).productCatalog.loadCategories(1);
        // ensureOrder runs before the first getOrder call below.
        FastSaleMain.ensureOrder(fastSaleMain);
        Vector printedSales;

        for (CategoryItem c : categories)
        {
            printedSales = FastSaleMain.getLogic(fastSaleMain).filterSalesByCategory(c, FastSaleMain.getTableModel(fastSaleMain).getSales());
            // printOrder is not called for categories with no matching sales.
            if(printedSales.size() > 0) FastSaleMain.getLogic(fastSaleMain).printOrder(printedSales, FastSaleMain.getOrder(fastSaleMain), FastSaleMain.getTable(fastSaleMain), c, false);
        }
        Vector sales = FastSaleMain.getLogic(fastSaleMain).getOrdersFiltered(FastSaleMain.getOrder(fastSaleMain).getId(), false, -1, new IndexOfItemFinder());
        FastSaleMain.getTableModel(fastSaleMain).setSales(sales);
        FastSaleMain.getLogic(fastSaleMain).setProtocolSafe(FastSaleMain.getOrder(fastSaleMain),true);
        FastSaleMain.getOrder(fastSaleMain).setProtocol(true);
        FastSaleMain.getLogic(fastSaleMain).printOrder(FastSaleMain.getOrder(fastSaleMain), FastSaleMain.getTable(fastSaleMain), (AbstractPrinter)null);
        FastSaleMain.getLogic(fastSaleMain).processOrder(FastSaleMain.getOrder(fastSaleMain), null);
        FastSaleMain.getTableModel(fastSaleMain).clear();
        FastSaleMain.updateTotal(fastSaleMain);
        // Clearing comes last because every step above reads the current order.
        FastSaleMain.clearOrder(fastSaleMain);
    }

}
