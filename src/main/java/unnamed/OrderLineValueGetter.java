package unnamed;

public final class OrderLineValueGetter implements PriceCalculator {

    @Override
    @SuppressWarnings("unused")
    public double calculate(final OrderItem2 item) {
        final OrderItem2 _this = item;
        // Returns the line weight, not a price.
        final double result = _this.weight;
        return result;
    }
}
