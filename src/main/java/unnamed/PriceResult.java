/*
 * Holds one promotion price; index and discountType start at -1 and difference at 0 until
 * computePrice fills them.
 */
package unnamed;

public final class PriceResult {
    public double amount = 0;
    public int index = -1;
    public double difference = 0;
    public int discountType = -1;


    public PriceResult(double amount) {
        this.amount = amount;
        index = -1;
        difference = (0D);
    }
}
