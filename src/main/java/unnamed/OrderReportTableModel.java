/*
 * Describes the orders report for printing. Count and labels come from the panel's static columns.
 * Each row value is a ComenziEntry shown as name, current stock, consumption, average consumption
 * and order quantity, with every amount in the two-decimal money format. Title and print criteria
 * come from the panel.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ComenziReportPanel;

public final class OrderReportTableModel implements ValueSource {
	private ComenziReportPanel panel;

	public OrderReportTableModel(ComenziReportPanel reportPanel) {
		panel = reportPanel;
	}


	@Override
	public final int getCount() {
		return ComenziReportPanel.columns.length;
	}

	// value type code of each column
	@Override
	public final int getValueCode(int column) {
		// Column 0, the name, gets code 3, and every other column gets code 1.
		switch(column) {
		case 0 :			
			return 3;

		default :
			return 1;

		}
	}

	@Override
	public final String getLabel(int column) {
		return ComenziReportPanel.columns[column];
	}

	@Override
	public final String getDescription(int column) {
		return "";
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return ComenziReportPanel.getPrintCriteria(panel);
	}	


	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object value, int column) {
		final ComenziEntry entry = (ComenziEntry)value;

		switch(column) {
		case 0:
			return entry.name;
		case 1:
			// Stock and consumption quantities also go through the money formatter, so they print
			// with two decimals like amounts.
			return AppUtils.formatMoney2(entry.currentStock);
		case 2:
			return AppUtils.formatMoney2(entry.consumption);
		case 3:
			return AppUtils.formatMoney2(entry.averageConsumption);                           
		case 4:
			final double deposit;
			// An order quantity of zero or less prints as an empty cell rather than a zero amount.
			if ((deposit = entry.orderQuantity)>0)
				return AppUtils.formatMoney2(deposit);                                           
			return "";
		}


		// Any column past 4 yields null.
		return null;
	}
}
