package unnamed;

public final class OrderLineValueGetter implements PriceCalculator {

    @Override
    @SuppressWarnings("unused")
    public double calculate(final OrderLine item) {
        final OrderLine line = item;
        // Returns the line weight, not a price.
        final double result = line.weight;
        return result;
    }
}
