package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.FollowUpReport;

/**
 * Print model of the follow-up report: the four text columns of the table and the date range of
 * the report as properties.
 */
public final class FollowUpReportModel implements ValueSource {

	private FollowUpReport report;

	public FollowUpReportModel(final FollowUpReport report) {
		this.report = report;
	}

	@Override
	public int getCount() {
		return FollowUpReport.getColumnNames().length;
	}

	@Override
	public int getValueCode(int index) {
		// Relative column width: the date column is narrower than the text columns.
		return index == 3 ? 2 : 3;
	}

	@Override
	public String getLabel(int index) {
		return FollowUpReport.getColumnNames()[index];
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
		return FollowUpReport.getPrintCriteria(this.report);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String format(Object data, int column) {
		ClientLabel label = (ClientLabel) data;
		switch (column) {
			case 0 : return label.name;
			case 1 : return label.surname;
			case 2 : return label.purpose;
			case 3 : return label.code;
		}
		return "";
	}
}
