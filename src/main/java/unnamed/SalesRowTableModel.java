/*
 * Supplies daily sales cells from a vector of CategoryGroup rows: the name, the formatted total,
 * and then one formatted value per section item.
 */
package unnamed;

import java.util.Vector;

public final class SalesRowTableModel implements TableDataSource {

	public final Object getValueAt(final int rowIndex, final int cellIndex,
			final Vector data) {
		final CategoryGroup categoryGroup = (CategoryGroup) data
				.elementAt(rowIndex);
		switch (cellIndex) {
		case 0:
			return categoryGroup.name;
		case 1:
			return AppUtils.formatMoney2(categoryGroup.total);
		default:
			// A column with no matching item returns the Integer 0 instead of formatted text. For
			// example, column 5 on a row with 2 items gives 0.
			if (cellIndex - 2 < categoryGroup.items.size()) {
				final Double value = (Double) categoryGroup.items
						.elementAt(cellIndex - 2);
				return AppUtils.formatMoney2(value);
			}
			return 0;
		}
	}

	public final boolean isValidCell(final int rowIndex, final int cellIndex) {
		return false;
	}

	public final void setValueAt(final Object metaInfo, final int rowIndex,
			final int cellIndex, final Vector data) {
		// ignore ;)
	}

}
