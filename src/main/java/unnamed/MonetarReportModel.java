/*
 * Presents a monetar report to a ValueSource consumer as one pipe-separated text column. The
 * header joins the panel's column names, format turns each OrderSummary into one pipe-joined line,
 * and the description carries the total label's current text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.prinezo.utils.noarch.Validators;

public final class MonetarReportModel implements ValueSource {

	private MonetarReportPanel panel;
	
	public MonetarReportModel(MonetarReportPanel monetarReportPanel) {
		panel = monetarReportPanel;
	}
	
	@Override
	public final int getCount() { return 1; }	
	@Override
	public final int getValueCode(int index) { return 1; }
	@Override
	public final String getLabel(int index) {
		switch (index) {
		case 0:
			// Header for the one column: the report's column names, with pipes matching the field
			// layout that format produces.
			return String.join("|", MonetarReportPanel.columnNames);

		}
		return null;
	}
	@Override
	public final String getDescription(int index) {
		switch (index) {
		case 0:
			return UiStrings.total + ": " + MonetarReportPanel.getTotalLabel(panel).getText();
		default:
			return "";
		}
	}
	
	@Override
	public final String getTitle() {
		return panel.getName();
	}
	
	@Override
	public final Hashtable getProperties() {
		return panel.printCriteria;
	}
	
	@Override
	public final boolean isEnabled() {
		return false;
	}	

	@Override
	public final String format(Object value, int index) {
		if (index == 0) {
			
			OrderSummary summary = (OrderSummary) value;
			
			// The line has four fields in this order: the panel's order text, the payment method,
			// the amount and the date. Details are appended to the payment method in parentheses
			// only when Validators.correctString accepts them, for example "Card (ref)".
			return panel.formatOrder(summary) + "|" +
				summary.paymentMethod + (Validators.correctString(summary.details) ? " (" + summary.details + ")" : "") + "|" +
				summary.getAmount() + "|" +
				summary.date;
			
		}
		else {
			return "";
		}
	}

}
