/*
 * Returns the OrderLine's weight when it is present, otherwise its vat field.
 */
package unnamed;

public final class PriceResolver implements PriceCalculator {
	@Override
	public final double calculate(OrderLine item) {
		final double retVal;
		if (item.weight != null)
			retVal = item.weight.doubleValue();
		else
			retVal = item.vat;
		return retVal;
	}
}
