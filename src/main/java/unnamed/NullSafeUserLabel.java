package unnamed;

/**
 * The user's name (code, as a user record is read), or the given text when there is no user.
 */
public final class NullSafeUserLabel implements ValueFormatter {
	@Override
	public final String format(final StockRecord stockRecord, final String valueString) {
		if (stockRecord == null || stockRecord.code == null) {
			return valueString;
		}
		return stockRecord.code;
	}
}
