/*
 * Print source for the customer invoice report. It gives column labels from COLUMN_NAMES,
 * per-column footer text from the report's total labels, the report name as title and its print
 * criteria as properties. format renders the same six fields as the editable table model, so the
 * two column orders must stay in step.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.prinezo.utils.noarch.Formatters;

public final class FacturiClientiTableModel implements ValueSource {

	private FacturiClientiReport report;

	public FacturiClientiTableModel(FacturiClientiReport facturiClientiReport) {
		this.report = facturiClientiReport;
	}

	@Override
	public final int getCount() {
		return FacturiClientiReport.COLUMN_NAMES.length;
	}

	@Override
	public final int getValueCode(int columnIndex) {
		// Every column gets code 1.
		return 1;
	}

	@Override
	public final String getLabel(int columnIndex) {
		return FacturiClientiReport.COLUMN_NAMES[columnIndex];
	}

	@Override
	public final String getDescription(int columnIndex) {
		// Footer text: the total caption under column 0, the current texts of the three total
		// labels under columns 2 to 4, and "" under the name and collect-now columns.
		switch (columnIndex) {
		case 0:
			return UiStrings.total;
		case 2:
			return FacturiClientiReport.getTotalFacturiLabel(report).getText();
		case 3:
			return FacturiClientiReport.getTotalIncasatLabel(report).getText();
		case 4:
			return FacturiClientiReport.getTotalDeIncasatLabel(report).getText();

		default:
			return "";
		}
	}

	@Override
	public final String getTitle() {
		return report.getName();
	}

	@Override
	public final Hashtable getProperties() {

		return FacturiClientiReport.getPrintCriteria(report);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object o, int columnIndex) {
		AccountEntry entry = (AccountEntry) o;
		switch (columnIndex) {
		case 0:
			return Formatters.DATE_FORMAT_RO.format(entry.startDate);
		case 1:
			return entry.name;
		case 2:
			return AppUtils.formatMoney2(entry.amount);
		case 3:
			return AppUtils.formatMoney2(entry.paid);
		case 4:
			return AppUtils.formatMoney2(entry.balance);
		case 5:
			return AppUtils.formatMoney2(entry.collectNow);
		}

		return null;
	}
}
