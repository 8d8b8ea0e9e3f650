package unnamed;

/**
 * The user's display name (his login), else his name (code), or the given text when there is no user.
 */
public final class NullSafeLabelResolver implements ValueFormatter {
	@Override
	public final String format(final StockRecord stockRecord, final String valueString) {
		if (stockRecord == null) {
			return valueString;
		}
		if (stockRecord.displayName != null) {
			return stockRecord.displayName;
		}
		return stockRecord.code == null ? valueString : stockRecord.code;
	}
}
