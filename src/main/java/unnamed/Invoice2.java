/*
 * Holds one invoice's numbering, dates, parties, items, totals and per-rate VAT breakdown, as read
 * by the template renderer.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class Invoice2 {
    public String totalText;
    public String number;
    public String date;
    public String dueDate;
    public Party supplier;
    public Party client;
    public List<InvoiceItem> items;
    public Double totalWithoutVat;
    public Double totalWithVat;
    public Double vatTotal;
    public Map<Double, VatBreakdown> vatBreakdown;
    /**
     * Starts empty rather than null, so the payment-method placeholder replace does not fail when
     * this is left unset.
     */
    public String paymentMethod = "";
}
