package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * One row of stock figures for the product chosen on the delivery panel.
 */
final class ProductInfoTableModel extends DefaultTableModel {
	private static final String[] COLUMNS = { "Stoc", "Comenzi ferme", "Facturabil" };

	private LivrariOrderPanel owner;

	ProductInfoTableModel(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final int getRowCount() {
		return owner == null ? 0 : 1;
	}

	@Override
	public final int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public final String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int column) {
		StockInfo info = owner.infoMagazieProdus;
		switch (column) {
		case 0:
			return AppUtils.formatAmountOrBlank(info.stock);
		case 1:
			return AppUtils.formatAmountOrBlank(info.reservedTotal);
		default:
			return AppUtils.formatAmountOrBlank(info.invoiceable);
		}
	}
}
