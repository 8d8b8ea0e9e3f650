/*
 * Declares one computation of a price from an order line.
 */
package unnamed;

public interface PriceCalculator {
    double calculate(OrderLine oItem);
}
