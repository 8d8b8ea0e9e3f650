package unnamed;

import java.awt.Component;
import java.util.Vector;

/**
 * Opens the invoicing dialog for a client with the given InvoiceLine items. The lines are handed
 * to OrderPrintDialog as its order rows: quantity, product id, product name as the line text, and
 * the line value with VAT; the VAT rate is taken from the product.
 */
public final class InvoiceDialog {

    public InvoiceDialog(Component parent, Vector lines, int clientId, StockRecord emitent, String modPlata,
            ConfigLookup settings, boolean auto) {
        Vector<ReportRow2> rows = new Vector<ReportRow2>();
        for (Object o : lines) {
            InvoiceLine line = (InvoiceLine) o;
            ReportRow2 row = new ReportRow2();
            row.amount = line.quantity;
            row.month = line.productId;
            row.code = line.productName;
            row.price = line.price * line.quantity;
            rows.add(row);
        }
        new OrderPrintDialog(parent, rows, clientId, emitent, modPlata, settings, auto);
    }
}
