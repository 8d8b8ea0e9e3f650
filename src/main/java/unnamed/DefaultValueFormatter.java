package unnamed;

/**
 * Leaves the text as it is, whatever the user.
 */
public final class DefaultValueFormatter implements ValueFormatter {
	@Override
	public final String format(final StockRecord stockRecord, final String valueString) {
		return valueString;
	}
}
