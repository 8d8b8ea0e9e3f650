package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.prinezo.utils.noarch.Formatters;

/**
 * Implementarea interfetei {@link ValueSource} pentru raportul de note,
 * cu toate datele intr-o singura coloana de text.
 */
public final class NoteReportClipboardModel implements ValueSource {

	/**
	 * panoul raportului de note
	 */
	private NoteReportPanel panel;

	public NoteReportClipboardModel(NoteReportPanel notePanel) {
		panel = notePanel;
		
	}

	/**
	 * Implementation of {@link ValueSource#getCount()}
	 */
	@Override
	public final int getCount() {
		// Everything goes into one text column, so the count is fixed at 1.
		return 1;
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getValueCode(int)}
	 */
	@Override
	public final int getValueCode(int coloana) {
		return 1;
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getLabel(int)}
	 */
	@Override
	public final String getLabel(int coloana) {
		switch (coloana) {
		case 0:
			return UiStrings.produs + "|" + UiStrings.cantitate + "|" + UiStrings.valoare;
		}

		return null;
	}

	/**
	 * Implementation of
	 * {@link ValueSource#getDescription(int)}
	 */
	@Override
	public final String getDescription(int coloana) {
		switch (coloana) {
		case 0:
			// The footer holds two lines, the total and then the discount, both taken from the
			// panel labels.
			return UiStrings.total + ": " + panel.totalSuma.getText() + "\n"
				+ UiStrings.discount + ": " + panel.totalDiscount.getText();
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

		if (elem == null) {
			return null;
		} else {


			ReportRow2 ws = (ReportRow2) elem;
			if (col == 0) {

				// A dated row starts a new note block: a newline, then the note, its total and its
				// date, then the product line.
				if (ws.date != null) {
					String e3 = "\n" + panel.formatReceiptLine(ws) + ","
						+ AppUtils.formatMoney2(ws.total) + ","
						+ Formatters.DATE_AND_TIME_FORMAT
								.format(ws.date);
					e3 += "\n";

					e3 += ws.code + "|"
						+ AppUtils.formatThreeDecimals(ws.amount) + "|"
						+ AppUtils.formatMoney2(ws.price);

					// Example of a dated row: "\nnote,total,date\ncode|amount|price".
					return e3;
				} else {

					// A row with no date adds only its product line under the block before it.
					return ws.code + "|"
						+ AppUtils.formatThreeDecimals(ws.amount) + "|"
						+ AppUtils.formatMoney2(ws.price);
				}
			} else {
				return "";
			}
		}
	}

}
