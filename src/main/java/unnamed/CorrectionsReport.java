/*
 * Presents a corrections report as a ValueSource with a single section. Its label is a
 * pipe-separated header of product, quantity and value captions, and its description is the
 * formatted grand total. The caller's Hashtable is returned as the properties. format renders each
 * ProductEntry as one pipe-delimited row.
 */
package unnamed;

import java.util.Hashtable;

final class CorrectionsReport implements ValueSource {

	private double total;
	private Hashtable items;

	CorrectionsReport(double newTotal, Hashtable newItems) {
		total = newTotal;
		items = newItems;
	}

	@Override
	public final int getCount() {
		// There is exactly one section, so only index 0 gets a non-empty label and description.
		return 1;
	}

	@Override
	public final int getValueCode(int index) {
		return 1;
	}

	@Override
	public final String getLabel(int index) {
		switch (index) {
		case 0:
			return UiStrings.produs + "|" + UiStrings.cantitate + "|" + UiStrings.valoare;

		default:
			return null;
		}
	}

	@Override
	public final String getDescription(int index) {
		final String retVal;
		if (index == 0)
			retVal = UiStrings.total + ": " + AppUtils.formatMoney2(total);
		else
			retVal = "";
		return retVal;
	}

	@Override
	public final String getTitle() {
		return "Raport corectii";
	}

	@Override
	public final Hashtable getProperties() {
		return items;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(final Object object, final int columnIndex) {
		final String retVal;

		final ProductEntry item = (ProductEntry) object;
		if (item == null)
			retVal = null;
		else
			if (columnIndex == 0)
				retVal = (item.code + "|" + item.unit + "|" + item.category + "|" + AppUtils.formatThreeDecimals(item.quantity) + "|"
				          + AppUtils.formatMoney2(item.price) + "|" + item.name);
			else
				retVal = "";
		return retVal;
	}
}
