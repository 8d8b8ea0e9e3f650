/*
 * Describes the corrections report for printing. Column count and labels come from the panel's
 * static columns, and each row value is a ProductEntry formatted per column. The footer
 * descriptions put a total caption under column 0 and the panel's total text under column 3. Title
 * and print criteria are read from the panel at call time.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;

public final class CorrectionsTableModel implements ValueSource {
	private CorrectionsPanel panel;

	public CorrectionsTableModel(CorrectionsPanel reportPanel) {
		this.panel = reportPanel;
	}

	
	@Override
	public final int getCount() {
		return CorrectionsPanel.columns.length;
	}

	// value type code of each column
	@Override
	public final int getValueCode(int column) {
		// Column 1 maps to 4 and column 5 maps to 3; every other column, column 0 included, maps
		// to 1.
		switch(column) {
		case 0 :
			return 1;
		case 1 :
			return 4;
		case 5 :
			return 3;
		default :
			return 1;
		}
	}

	@Override
	public final String getLabel(int column) {
		return CorrectionsPanel.columns[column];
	}

	@Override
	public final String getDescription(int column) {
		switch(column) {
		case 0:
			return UiStrings.total;
		case 3 :
			// Column 3 is the price column, so the total read from the panel's label lines up
			// under the prices. It is read live, so it shows whatever the label held at the last
			// refresh.
			return CorrectionsPanel.getTotalLabel(this.panel).getText();
		default :
			return "";
		}	
	}

	@Override
	public final String getTitle() {
		return this.panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return CorrectionsPanel.getPrintCriteria(this.panel);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object value, int column) {
		// Same per-column formatting as the on-screen row model: quantity to three decimals and
		// price in the two-decimal money format.
		final ProductEntry entry = (ProductEntry)value;

		
		switch(column) {
		case 0:
			return entry.code;
		case 1:
			return entry.category;
		case 2:
			return AppUtils.formatThreeDecimals(entry.quantity);
		case 3 :
			return AppUtils.formatMoney2(entry.price);
		case 4 :
			return entry.unit;
		case 5:
			return entry.name;	
		}


		return null;
	}
	
	
}
