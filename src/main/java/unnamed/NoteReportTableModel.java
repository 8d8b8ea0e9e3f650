package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class NoteReportTableModel implements ValueSource {

	/** panoul raportului de note */
	private NoteReportPanel panel;

	public NoteReportTableModel(NoteReportPanel report) {
		panel = report;
	}

	/**
	 * Implementation of {@link ValueSource#getCount()}
	 */
	@Override
	public final int getCount() {
		// numar coloane
		return NoteReportPanel.COLUMN_NAMES.length;
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getValueCode(int)}
	 */
	@Override
	public final int getValueCode(int coloana) {
		// Value codes follow the column order in NoteReportPanel.COLUMN_NAMES; reordering the
		// columns means updating this switch as well.
		switch (coloana) {
		case 0:
			return 6;
		case 1:
			return 6;
		case 2:
			return 2;
		case 3:
			return 2;
		case 4:
			return 3;
		}

		// Any column outside 0..4 falls back to code 1.
		return 1;

	}

	/**
	 * Implementation of
	 * {@link ValueSource#getLabel(int)}
	 */
	@Override
	public final String getLabel(int coloana) {
		// No bounds check; an index outside columnNames throws.
		return NoteReportPanel.COLUMN_NAMES[coloana];
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getDescription(int)}
	 */
	@Override
	public final String getDescription(int coloana) {
		// Footer: the label under column 0, with the sum and discount totals read from the panel
		// labels under columns 3 and 4.
		switch (coloana) {
		case 0:
			return UiStrings.total;
		case 3:
			return panel.totalSuma.getText();
		case 4:
			return panel.totalDiscount.getText();
		default:
			return "";
		}
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getTitle()}
	 */
	@Override
	public final String getTitle() {
		return panel.getName();
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getProperties()}
	 */
	@Override
	public final Hashtable getProperties() {
		return NoteReportPanel.getCriteria(panel);
	}

	/**
	 * Implementation of
	 * {@link ValueSource#isEnabled()}
	 */
	@Override
	public final boolean isEnabled() {

		return false;

	}

	/**
	 * Implementation of
	 * {@link ValueSource#format(Object, int)}
	 */
	@Override
	public final String format(Object elem, int col) {

		ReportRow2 ws;

		// A null element yields null for every column.
		if ((ws = (ReportRow2) elem) == null) {
			return null;
		}

		switch (col) {
		case 0:
			return panel.formatReceiptLine(ws);
		case 1:
			return ws.code;
		case 2:
			// Amounts use three decimals and prices use money format, matching the table view.
			return AppUtils.formatThreeDecimals(ws.amount);
		case 3:
			return AppUtils.formatMoney2(ws.price);
		case 4:
			if (ws.date != null) {
				return Formatters.DATE_AND_TIME_FORMAT
						.format(ws.date);
			} else {
				return "";
			}
		default:
			return null;
		}
	}

}
