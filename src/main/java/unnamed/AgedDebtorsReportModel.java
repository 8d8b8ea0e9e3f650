/*
 * Adapts the aged debtors report for printing: column count and labels come from the report's
 * static column names, while title and print criteria come from the report instance.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

/**
 * print model for the aged debtors report
 */
public final class AgedDebtorsReportModel implements ValueSource {
	
	private AgedDebtorsReport report;
	
	public AgedDebtorsReportModel(final AgedDebtorsReport report) {
		this.report = report;
	}

	@Override
	public int getCount() {
		// The count follows columnNames, so format below must handle every index up to that
		// length, through the collection columns.
		return AgedDebtorsReport.columnNames.length;
	}

	@Override
	public int getValueCode(int index) {
		// Column 0, the debtor name, gets code 3 and every other column gets code 2.
		return index == 0 ? 3 : 2;
	}

	@Override
	public String getLabel(int index) {
		return AgedDebtorsReport.columnNames[index];
	}

	@Override
	public String getDescription(int index) {
		return "";
	}

	@Override
	public String getTitle() {
		return report.getName();
	}

	@Override
	public Hashtable getProperties() {
		return AgedDebtorsReport.getPrintCriteria(this.report);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String format(Object data, int column) {
		// The column layout matches AgedDebtorTableModel.getValueAt, so screen and print show the
		// same values in the same order; for example, column 10 prints getValue(1).
		AgedDebtorRow row = (AgedDebtorRow)data;
		switch (column) {
			case 0 : return row.debtorName;
			case 1 : return AppUtils.formatMoney2(row.current);
			case 2 : return AppUtils.formatMoney2(row.days30);
			case 3 : return AppUtils.formatMoney2(row.days60);
			case 4 : return AppUtils.formatMoney2(row.days90);
			case 5 : return AppUtils.formatMoney2(row.days120);
			case 6 : return AppUtils.formatMoney2(row.daysOver120);
			case 7 : return AppUtils.formatMoney2(row.cost);
			case 8 : return AppUtils.formatMoney2(row.tax);
		}
		//remaining columns are the invoicing collections
		return AppUtils.formatMoney2(row.getValue(column - 9));
	}

}
