package unnamed;

/**
 * The total cashed with one payment type.
 */
public final class PaymentTotal {
    public String paymentType;
    public double amount;
}
