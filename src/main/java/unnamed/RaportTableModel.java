/*
 * Describes the production report to the printing side. It reports six columns named by the panel
 * and formats each SaleLine per column, taking the title and the print criteria from the panel.
 * The totals line shows UiStrings.total under the first column and the text of the panel's
 * getValProdCuTvaLabel label under the last.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.RaportProductiePanel;

public final class RaportTableModel implements ValueSource {
	private RaportProductiePanel panel;

	public RaportTableModel(RaportProductiePanel panel) {
		this.panel = panel;
	}

	@Override
	public final int getCount() {
		return RaportProductiePanel.COLUMN_NAMES.length;
	}

	@Override
	public final int getValueCode(int colIndex) {
		// Column 2 gets code 6, column 1 gets code 3, and every other column gets 1.
		if (colIndex == 2) {
			return 6;
		}

		if (colIndex == 1) {
			return 3;
		}

		return 1;
	}

	@Override
	public final String getLabel(int colIndex) {
		return RaportProductiePanel.COLUMN_NAMES[colIndex];
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return RaportProductiePanel.getPrintCriteria(panel);
	}

	@Override
	public final String format(Object data, int colIndex) {
		SaleLine sl = (SaleLine) data;

		switch (colIndex) {
		case 0:
			// The leading space turns the numeric category id into text.
			return " " + sl.categoryId;
		case 1:
			return sl.code;
		case 2:
			return sl.description;
		case 3:
			return AppUtils.formatThreeDecimals(sl.quantity);
		case 4:
			return AppUtils.formatMoney2(sl.unitPrice);
		case 5:
			return AppUtils.formatThreeDecimals(sl.total);
		}

		// Columns outside 0 to 5 give null.
		return null;
	}

	@Override
	public final String getDescription(int colIndex) {
		switch (colIndex) {
		case 0:
			return UiStrings.total;
		case 5:
			return RaportProductiePanel.getValProdCuTvaLabel(panel).getText();
		default:
			return "";
		}
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
