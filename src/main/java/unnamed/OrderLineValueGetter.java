/*
 * Implements PriceCalculator by returning the line's weight field unchanged as the calculated
 * value.
 */
package unnamed;

public final class OrderLineValueGetter implements PriceCalculator {

    @Override
    @SuppressWarnings("unused")
    public double calculate(final OrderLine item) {
        final double result = item.weight;
        return result;
    }
}
