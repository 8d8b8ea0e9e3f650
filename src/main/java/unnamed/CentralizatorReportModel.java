package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;

/**
 * Print model of the clients summary report: the same eight columns as its table (client, client
 * code, account, loads, initial, credit, debit and final balance) over its SqlUtils rows.
 */
public final class CentralizatorReportModel implements ValueSource {

	private CentralizatorClientiReport report;

	public CentralizatorReportModel(final CentralizatorClientiReport report) {
		this.report = report;
	}

	@Override
	public int getCount() {
		return CentralizatorClientiReport.columnNames.length;
	}

	@Override
	public int getValueCode(int index) {
		// The client name gets the widest column.
		return index == 0 ? 3 : 2;
	}

	@Override
	public String getLabel(int index) {
		return CentralizatorClientiReport.columnNames[index];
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
		return CentralizatorClientiReport.getPrintCriteria(report);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String format(Object data, int column) {
		SqlUtils row = (SqlUtils) data;
		switch (column) {
			case 0: return row.title;
			case 1: return row.description;
			case 2: return row.source;
			case 3: return row.priority + "";
			case 4: return AppUtils.formatMoney2(row.buyRate);
			case 5: return AppUtils.formatMoney2(row.sellRate);
			case 6: return AppUtils.formatMoney2(row.midRate);
			case 7: return AppUtils.formatMoney2(row.weight);
			default: return "";
		}
	}
}
