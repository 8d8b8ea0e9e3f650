/*
 * Fills the ticket table from GridCell rows. Column 0 shows the cell's description, and column 1
 * shows the toString of the ticket found by the cell's rowIndex field.
 */
package unnamed;

import java.util.Vector;

final class TicketTableColumns implements TableDataSource {

	@Override
	public final Object getValueAt(final int rowIndex, final int colIndex, final Vector rows) {
		final GridCell cell = (GridCell) rows.get(rowIndex);
		switch (colIndex) {
		case 0:
			return cell.description;
		case 1:
			final InvoiceRecord2 ticket = ClinicaService.getInstance().getTicketById(cell.rowIndex);

			// A missing ticket, and any column other than 0 or 1, fall through to an empty string;
			// no cell is editable.
			if (ticket != null) {
				return ticket.toString();
			}
		}
		return "";
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int colIndex) {
		return false;
	}

	@Override
	public final void setValueAt(final Object value, final int rowIndex, final int colIndex, final Vector rows) {
	}
}
