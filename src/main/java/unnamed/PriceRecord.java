/*
 * Plain holder of a label with a rate, a total and a discount.
 */
package unnamed;

public final class PriceRecord {
    public String label ;
    public double rate ;
    public double total ;
    public double discount ;
}
