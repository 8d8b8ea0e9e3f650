package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * Stock register (fisa magazie) of the product chosen on the delivery panel.
 */
final class StockHistoryTableModel extends DefaultTableModel {
	private LivrariOrderPanel owner;

	private String[] headers;

	StockHistoryTableModel(LivrariOrderPanel owner, String[] headers) {
		this.owner = owner;
		this.headers = headers;
	}

	@Override
	public final int getRowCount() {
		// DefaultTableModel asks for the row count while owner is still unset.
		if (owner == null || owner.fisaMagazieForProduct == null) {
			return 0;
		}
		return owner.fisaMagazieForProduct.size();
	}

	@Override
	public final int getColumnCount() {
		return headers == null ? 0 : headers.length;
	}

	@Override
	public final String getColumnName(int column) {
		return headers[column];
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int column) {
		FisaEntry entry = owner.fisaMagazieForProduct.get(row);
		switch (column) {
		case 0:
			return entry.date;
		case 1:
		case 2:
			// The register lines carry no partner or document name.
			return "";
		case 3:
			return AppUtils.formatAmountOrBlank(entry.stockQuantity);
		case 4:
			return AppUtils.formatAmountOrBlank(entry.quantity);
		default:
			return AppUtils.formatAmountOrBlank(entry.balance);
		}
	}
}
