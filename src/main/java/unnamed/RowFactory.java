package unnamed;

import java.util.Vector;

/**
 * Rows of the split dialog tables: product name and quantity of each sale line.
 */
final class RowFactory implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		OrderLine item = (OrderLine) data.get(row);
		if (column == 0) {
			return item.description;
		}
		return AppUtils.formatWithPrecision(item.basePrice, AppSettings3.getInstance().decimalPrecision);
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
	}
}
