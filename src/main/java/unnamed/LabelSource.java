package unnamed;

/**
 * The label printed for the user on a receipt: the user's display name, else the name, else the
 * given text.
 */
public final class LabelSource implements ValueFormatter {

	@Override
	public final String format(final StockRecord stockRecord, final String valueString) {
		return new NullSafeLabelResolver().format(stockRecord, valueString);
	}
}
