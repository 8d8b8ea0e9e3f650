/*
 * Concrete BanknoteAmount subtype; TotalCallback casts incoming totals to it.
 */
package unnamed;

public class BanknoteSum extends BanknoteAmount {

    public BanknoteSum() {}
}
