/*
 * Describes the supplier payments report for printing. Labels come from the report's column names,
 * and row text matches the table view column for column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.PlatiFurnizoriReport;

public final class SupplierPaymentsReportModel implements ValueSource {
	private PlatiFurnizoriReport report;
	
	public SupplierPaymentsReportModel(PlatiFurnizoriReport report) {
		this.report = report;
	}
	
	@Override
	public final int getCount() {
		String[] columnNames = PlatiFurnizoriReport.columnNames;
		// Fixed at five columns, matching the cases format handles.
		return 5;
	}

	@Override
	public final int getValueCode(int index) {
		return 1;
	}

	@Override
	public final String getLabel(int index) {
		return PlatiFurnizoriReport.columnNames[index];
	}

	@Override
	public final String getDescription(int index) {
		// Gives text only under the first and last columns; e.g. index 4 yields the current text
		// of the total-collected label.
		switch(index) {
		case 0: return UiStrings.total;
		case 4: return PlatiFurnizoriReport.getTotalCollectedLabel(report).getText();
		default: return "";
		}
	}

	@Override
	public final String getTitle() {
		return report.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return PlatiFurnizoriReport.getPrintCriteria(report);
	}

	@Override
	public final boolean isEnabled() {
		// Reports itself as disabled, unlike the profit model.
		return false;
	}

	@Override
	public final String format(Object row, int column) {
		PaymentRow pr = (PaymentRow)row;	
		switch (column) {
		case 0: return pr.paymentType;
		case 1: return pr.client;
		case 2: return pr.documentNumber;
		case 3: return pr.date;
		case 4: return AppUtils.formatMoney2(pr.amount);
		default: return null;
		}
	}

}
