/*
 * Opens the document of the ticket under a mouse click. The stored mouse event gives the table and
 * the click point, and the row's GridCell gives the ticket id. DocumentGenerator then opens the
 * document using the ticket's flags.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class OpenDocumentAction implements ActionListener {

	private TicketMouseListener owner;

	private MouseEvent event;

	OpenDocumentAction(final TicketMouseListener owner, final MouseEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		final JTable table = (JTable) event.getSource();
		final int row = table.rowAtPoint(event.getPoint());
		
		// rowAtPoint returns -1 when the point falls outside every row, so such clicks do nothing.
		if (row == -1) {
			return;
		}
		final GridCell cell = (GridCell) owner.model.getRow(row);
		final InvoiceRecord2 ticket = ClinicaService.getInstance().getTicketById(cell.rowIndex);
		DocumentGenerator.getInstance();
		DocumentGenerator.openDocument(ticket.flags, "123.odt");
	}
}
