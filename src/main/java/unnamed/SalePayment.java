package unnamed;

/**
 * The payment of one sale line: the amount paid and the payment type it was paid with.
 */
public final class SalePayment {
    public double amount;
    public String paymentType;
}
