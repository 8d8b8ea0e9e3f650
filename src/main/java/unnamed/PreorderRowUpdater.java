/*
 * Writes update values into a preorder line: valoare to unitPrice, pret to tip, position to rowId.
 */
package unnamed;

final class PreorderRowUpdater implements ValueUpdater {
	@Override
	public final void update(final OrderLine row, final double quantity, final int position, final double pret, final double valoare) {
		row.unitPrice = valoare;
		row.tip = pret;
		row.rowId = position;
	}
}
