/*
 * Shows one text per row: the rowIndex field of each GridCell is used as an order id for
 * findOrderById, and that order's getDetalii() is returned for whatever column is asked. No cell
 * is editable.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

final class ObservationTableColumns implements TableDataSource {

	@Override
	public final Object getValueAt(final int rowIndex, final int colIndex, final Vector rows) {
		final GridCell cell = (GridCell) rows.get(rowIndex);
		// The table's rowIndex argument only picks the GridCell; the lookup uses the cell's own
		// rowIndex field.
		return RestLogic.counter().findOrderById(cell.rowIndex).getDetalii();
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int colIndex) {
		return false;
	}

	@Override
	public final void setValueAt(final Object value, final int rowIndex, final int colIndex, final Vector rows) {
	}
}
