package unnamed;

public final class OrderLineValueGetter implements PriceCalculator {

    @Override
    @SuppressWarnings("unused")
    public double calculate(final OrderLine item) {
        final OrderLine _this = item;
        // Returns the line weight, not a price.
        final double result = _this.weight;
        return result;
    }
}
