/*
 * Read-only table source for supplier payments, mapping five columns from payment type to
 * formatted amount.
 */
package unnamed;

import java.util.Vector;

public final class SupplierPaymentsTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		PaymentRow pr = (PaymentRow) data.elementAt(row);		
		switch (column) {
		case 0: return pr.paymentType;
		case 1: return pr.client;
		case 2: return pr.documentNumber;
		case 3: return pr.date;
		// Only the amount is formatted; the other columns pass the row's fields through unchanged.
		case 4: return AppUtils.formatMoney2(pr.amount);
		default: return null;
		}
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {}

}
