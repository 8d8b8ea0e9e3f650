/*
 * Supplies cells for the detailed payment table from DrawerTotals rows, and only column 3 is
 * editable. A valid edit sets that row's withdrawal and recalculates the row. It then refreshes
 * the table and records the amount in the panel's payments map under the row's number.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class DetailedPaymentTableModel implements TableDataSource {

	private DetailedPaymentPanel panel;

	DetailedPaymentTableModel(DetailedPaymentPanel detailedPaymentPanel) {
		panel = detailedPaymentPanel;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector list) {
		// The row list must hold DrawerTotals objects, or this cast fails.
		DrawerTotals draverTotals = (DrawerTotals) list.elementAt(rowIndex);
		switch (columnIndex) {
		case 0:
			return draverTotals.label;
		case 1:
			return AppUtils.formatMoney2(draverTotals.initialAmount);
		case 2:
			return AppUtils.formatMoney2(draverTotals.deposit);
		case 3:
			return AppUtils.formatMoney2(draverTotals.withdrawal);
		case 4:
			return AppUtils.formatMoney2(draverTotals.remaining);
		}
		return null;
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		if (columnIndex != 3) {
			return false;
		}
		return true;
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector rows) {
		DrawerTotals draverTotals = (DrawerTotals) rows.elementAt(rowIndex);
		// Text that fails correctDouble is dropped silently and the row keeps its previous amount.
		if (columnIndex == 3 && Validators.correctDouble((String) value)) {
			double realValue = StringUtils.parseNumber((String) value);
			draverTotals.withdrawal = realValue;
			draverTotals.recalculate();
			panel.tm.fireTableDataChanged();
			// Keyed by the row number, so editing the same product again replaces its amount
			// instead of adding another one.
			panel.payments.put(draverTotals.number, realValue);
		}
	}
}
