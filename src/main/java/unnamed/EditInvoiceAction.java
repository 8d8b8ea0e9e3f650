/*
 * Handles the edit item of the invoice row menu. It hides the menu, reloads the invoice by id from
 * the report's NirService and passes the loaded Factura to the report's row action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.gui.FacturiReport;

final class EditInvoiceAction
    implements ActionListener
{

	EditInvoiceAction(InvoiceRowMouseListener invoicerowmouselistener, JPopupMenu jpopupmenu, Invoice3 invoice3)
	{
		listener = invoicerowmouselistener;
		menu = jpopupmenu;
		invoice = invoice3;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		menu.setVisible(false);
		// The editor gets the Factura loaded by id from the service, not the Invoice3 object of
		// the table row.
		Factura factura = FacturiReport.getNirService(listener.report).getFacturaSafe(invoice.getIdFactura());
		listener.report.action.handleRow(factura);
	}

	private JPopupMenu menu;
	private Invoice3 invoice;
	private InvoiceRowMouseListener listener;
}
