/*
 * Three sums, one each for cash, card and voucher payments.
 */
package unnamed;

public final class PaymentTotals2 {
    public double cashTotal;
    public double cardTotal;
    public double voucherTotal;
}
