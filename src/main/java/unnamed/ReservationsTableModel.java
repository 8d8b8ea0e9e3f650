/*
 * Read-only table source for PeriodEntry rows. getValueAt takes the entry index first and the
 * column second, and shows the name, a start-stop text with optional prepaid amount, expiry and
 * forced days, and a day count.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class ReservationsTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int model, int row, Vector array) {
		PeriodEntry entry = (PeriodEntry) array.get(model);
		switch (row) {
		case 0: {
			return entry.name;
		}

		case 1: {
			String s = "";
			if (entry.startTime != null)
				s += Formatters.REZERVARI_FORMAT.format(entry.startTime) + " ";
			s += "-";
			if (entry.stopTime != null)
				s += Formatters.REZERVARI_FORMAT.format(entry.stopTime) + " ";
			// The prepaid part shows the formatted amount with decimal separators swapped, plus
			// "=" and the expiry when one is set.
			if (entry.prepaid) {
				s = s + " (" + AppUtils.swapDecimalSeparators(AppUtils.formatMoney2(entry.paidAmount));

				if (entry.expiryTime != null)
					s += "=" + Formatters.REZERVARI_FORMAT.format(entry.expiryTime);
				s += ")";
			}
			if (entry.forcedDays > 0) {
				s += " (" + entry.forcedDays + " zile )";
			}

			return s;
		}
		case 2: {
			// A total of 10 with 3 days used gives "7/10/3" (remaining/total/used); a total of
			// zero or less shows "---".
			if (entry.daysTotal > 0) {
				return (entry.daysTotal - entry.daysUsed) + "/" + entry.daysTotal + "/"
						+ (entry.daysUsed);
			}
			return "---";
		}
		}
		return null;
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int column, Vector rows) {
		// empty
	}
}
