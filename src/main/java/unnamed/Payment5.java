/*
 * Plain record of one payment against an order: amount, time, method and reference.
 */
package unnamed;

import java.sql.Timestamp;

public final class Payment5 {
    public int paymentId;
    public int orderId;
    public double amount;
    public Timestamp paidAt;
    public String method;
    public String reference;
}
