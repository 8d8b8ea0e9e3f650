/*
 * Supplies the retail order table's cells from the order lines in the RetailTable's model: column
 * 0 shows the description, column 1 the price label and column 2 the formatted line total.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.retail.RetailTable;

public final class RetailTableModel implements TableDataSource {

	private RetailTable table;

	public RetailTableModel(final RetailTable table) {
		this.table = table;
	}

	public final Object getValueAt(final int rowIndex, final int columnIndex,
			final Vector items) {
		// Rows are taken from RetailTable's table model, so the items vector passed in is not
		// read.
		final OrderLine orderItem = (OrderLine) RetailTable
				.getTableModel(table).getRow(rowIndex);
		switch (columnIndex) {
		case 0:
			return orderItem.description;
		case 1:
			return orderItem.getPriceLabel();
		case 2:
			return AppUtils.formatMoney2(orderItem.getTotalValue());
		default:
			// Any column past 2 has no value.
			return null;
		}
	}

	public final boolean isValidCell(final int rowIndex, final int columnIndex) {
		return false;
	}

	public final void setValueAt(final Object value, final int rowIndex,
			final int columnIndex, final Vector items) {

	}

}
