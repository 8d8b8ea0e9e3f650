/*
 * Handles the delete item of the invoice row menu. It asks for confirmation, then deletes the
 * invoice by its id through the stock checker. The menu is hidden and the report is refreshed
 * after either answer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiReport;

final class DeleteInvoiceAction
    implements ActionListener
{

	DeleteInvoiceAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// Short-circuit order matters: deleteFactura runs only after the user confirms, and the
		// message appears only when deleteFactura returns true.
		if(DialogUtils.confirm(listener.report, "Stergem factura", UiStrings.confirmare) && NirService.getStockChecker().deleteFactura(invoice.getIdFactura(), listener.report))
			DialogUtils.showError(listener.report, "Operatie efectuata", UiStrings.succes);
		// These two steps run on every path, including a refused confirmation or a failed delete,
		// so the table always shows what is stored.
		menu.setVisible(false);
		listener.report.refresh();
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
