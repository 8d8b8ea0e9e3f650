/*
 * Supplies the correction callback used for bulk corrections: it labels a correction with its id,
 * accepts only active lines and reports itself reversible.
 */
package unnamed;

final class BulkCorrectionCallback implements CorrectionFormat {
	@Override
	public final String describe(final int id) {
		return "Corectie " + id + " bulk";
	}

	@Override
	public final boolean accepts(final TotalLine item) {
		return item.active;
	}

	@Override
	public final boolean isReversible() {
		return true;
	}
}
