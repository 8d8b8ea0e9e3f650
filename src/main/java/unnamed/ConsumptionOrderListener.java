/*
 * Turns the current order into an internal consumption document. After a stock choice, it builds
 * stock lines from the order's sales, saves them under a new registry number, prints the lines and
 * reports success. Printing runs only if saving did not throw.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class ConsumptionOrderListener implements ActionListener {
    private KeysTouchMain mainWindow;
    private Component parent;

    public ConsumptionOrderListener(KeysTouchMain main, Component component) {
        mainWindow = main;
        parent = component;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Blocks on a modal option dialog; a cancelled choice leaves selected null and ends the action.
        StockItem3 selected = (StockItem3) new OptionDialog(6, StockLogic.getInstance().getOptions()).selected;
        if (selected == null) {
            return;
        }
        Vector lines = new Vector();
        Vector items = mainWindow._orderTableModel.getSales();
        Iterator iterator = items.iterator();
        // Only sales lines whose cached count for their product is above zero become stock lines;
        // the rest are left out of the document.
        while (iterator.hasNext()) {
            OrderLine item = (OrderLine) iterator.next();
            StockItem stockItem = new StockItem();
            stockItem.cost = item.basePrice;
            stockItem.name = item.description;
            int productId = item.getProductId();
            int count = mainWindow.logic.getCachedCount(productId);
            if (count > 0) {
                stockItem.count = count;
                double value = StockLogic.getInstance().getStockValue(count);
                // A negative stock value is clamped to zero before the line total is computed; for
                // example, value 2.5 and cost 4 give a total of 10.
                if (value < 0.0) {
                    value = 0.0;
                }
                stockItem.value = value;
                stockItem.total = stockItem.value * stockItem.cost;
                stockItem.minimum = 0.0;
                lines.add(stockItem);
            }
        }
        // The document total comes from the order table, not from the sum of the lines built
        // above.
        double total = mainWindow._orderTableModel.getTotal();
        StockLogic logic = StockLogic.getInstance();
        Date date = new Date();
        String note = "";
        String custom = "For print";
        Vector vector = lines;
        // The number is taken before saving, so a failed save still consumes it.
        int nextNumber = RegistryNumberService.getInstance().nextNumber(RestLogic.RegistreInterne.BON_CONSUM_INTERN.key, RestLogic.RegistreInterne.BON_CONSUM_INTERN.nume);
        Document2 document = null;
        try {
        document = logic.saveDocument(logic.createDocument(selected.getId(), new Timestamp(date.getTime()),
                vector, true, total, nextNumber, custom, -1));
        // When the save returns a document, the lines printed are the ones reloaded from the
        // database, copied into a new Vector. A null result prints the lines built here.
        if (document != null) {
            vector = logic.loadLines(document.id);
            Vector linesCopy = new Vector();
            linesCopy.addAll(vector);
            vector = linesCopy;
        }
        } catch (SQLException e) {
            // After a failed save the error is logged and the method returns without printing or
            // showing the success message.
            Logger.logException(this, e);
            return;
        }
        // The company name is read from the "societate" setting with null as its default. The note
        // is empty, and custom is the same text stored on the document.
        logic.printDocument(vector, "CONSUM", selected.name, ConfigManager.getInstance().getStringOrDefault("societate", null), date, String
                .valueOf(nextNumber), 2, custom, note);
        DialogUtils.showError(parent, UiStrings.operatieExecutata, UiStrings.succes);
    }
}
