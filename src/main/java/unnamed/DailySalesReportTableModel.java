/*
 * Presents the daily sales report as a ValueSource. Labels and their count come from
 * VanzariPeZileReport.getColumns, the title and print criteria come from the report, and format
 * turns a CategoryGroup row into text for a value code.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.VanzariPeZileReport;

public final class DailySalesReportTableModel implements ValueSource {

	private VanzariPeZileReport report;

	public DailySalesReportTableModel(final VanzariPeZileReport report) {
		this.report = report;
	}

	public final int getCount() {
		return VanzariPeZileReport.getColumns(report).length;
	}

	/**
	 * Every cell reports value code 1, which format maps to the group's formatted total.
	 */
	public final int getValueCode(final int cellIndex) {
		return 1;
	}

	public final String getLabel(final int cellIndex) {
		return VanzariPeZileReport.getColumns(report)[cellIndex];
	}

	/**
	 * Cell 0 gets the fixed total string, and cell 1 the current text of the report's total label.
	 */
	public final String getDescription(final int cellIndex) {
		switch (cellIndex) {
		case 0:
			return UiStrings.total;
		case 1:
			return VanzariPeZileReport.getTotalLabel(report).getText();
		default:
			// Cell n from 2 on is section n - 2, as format does for items.
			return VanzariPeZileReport.getSectiiLabels(report)[cellIndex - 2]
					.getText();
		}
	}

	public final String getTitle() {
		return report.getName();
	}

	public final Hashtable getProperties() {
		return VanzariPeZileReport.getPrintCriteriaMap(report);
	}

	public final boolean isEnabled() {
		return false;
	}

	/**
	 * Code 0 gives the group name and 1 its total. A code n from 2 on gives item n - 2, so code 4
	 * formats items[2]. A code past the end of items makes elementAt throw.
	 */
	public final String format(final Object modelItem, final int valueCode) {
		final CategoryGroup categoryGroup = (CategoryGroup) modelItem;
		switch (valueCode) {
		case 0:
			return categoryGroup.name;
		case 1:
			return AppUtils.formatMoney2(categoryGroup.total);
		default:
			final Double value = (Double) categoryGroup.items
					.elementAt(valueCode - 2);
			return AppUtils.formatMoney2(value);
		}
	}

}
