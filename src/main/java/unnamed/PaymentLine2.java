/*
 * One payment of a receipt: its amount and its ecrId.
 */
package unnamed;

//payment detail
public final class PaymentLine2 {
    public double value;
    public int ecrId;
}
