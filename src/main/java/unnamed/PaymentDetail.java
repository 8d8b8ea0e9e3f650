package unnamed;

import java.util.Hashtable;

/**
 * The detail of one payment line of a document: an InvoicePayment (the invoice id and the amount)
 * with its extra properties.
 */
public final class PaymentDetail extends InvoicePayment {
    public Hashtable<String, String> properties;
}
