/*
 * ExportRecordWriter that labels each line with its quantity, uses the wrapped order's id as the
 * summary text, and writes no records.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.utils.Client;
import ro.prinezo.android.foodtablet.dao.Orders;

public final class ReceiptFormatterImpl implements ExportRecordWriter {

    private Orders orders;

    public ReceiptFormatterImpl(Orders orders) {
        this.orders = orders;
    }

    @Override
    public final String formatLine(ItemPrintSettings line) {
        return "Nr " + line.quantity;
    }

    @Override
    public final String formatSummary(ItemPrintSettings totals) {
        // Appending an empty string turns the id into text, whatever totals are passed.
        return orders.getId() + "";
    }

    @Override
    public final void writeRecord(OrderLine item, String text, Client source, String extra, int number, StockRecord stock, int value, Map<Integer, Integer> map) {
        //nop
    }
}
