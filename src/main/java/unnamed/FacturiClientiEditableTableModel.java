/*
 * Edit source for the customer invoice table, with six columns. Only column 5, the amount to
 * collect now, can be edited. A valid typed amount is rounded to two decimals and spread over the
 * entry's products by NirService.distributePayments. The resulting map and the amount are both
 * stored on the entry, then the report's payment totals are recomputed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class FacturiClientiEditableTableModel implements TableDataSource {

	private FacturiClientiReport report;

	public FacturiClientiEditableTableModel(FacturiClientiReport report) {
		this.report = report;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector list) {
		AccountEntry entry = (AccountEntry) list.elementAt(rowIndex);
		switch (columnIndex) {
		case 0:
			// Column order here must match FacturiClientiTableModel.format and the Excel writer,
			// which render the same six fields.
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

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		if (columnIndex != 5) {
			return false;
		}
		return true;
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector rows) {
		String newValueAsString = (String) value;
		AccountEntry entry = (AccountEntry) rows.elementAt(rowIndex);
		// Invalid text is ignored, leaving collectNow and attributes as they were.
		if (Validators.correctDouble(newValueAsString)) {
			double newValue = StringUtils.parseNumber(newValueAsString);
			newValue = MathUtils.round(newValue, 2);
			// The amount is rounded before distribution, so the map and collectNow are based on
			// the same two-decimal value.
			Hashtable payments = NirService.getInstance().distributePayments(entry.quantity, newValue,
					FacturiClientiReport.getWhatToPrint(report));
			entry.attributes = payments;
			entry.collectNow = newValue;
			FacturiClientiReport.preparePayment(report);
		}
	}
}
