package unnamed;

import java.util.Hashtable;

/**
 * The detail of one payment line of a document: the payment id, the amount and its extra
 * properties.
 */
public final class PaymentDetail {
    public int id;
    public double amount;
    public Hashtable<String, String> properties;
}
