/*
 * Exports only the clicked invoice, after a confirmation. It uses the same export call as the
 * report-wide export, with a one-element list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ExportWinMentorAction2
    implements ActionListener
{

	ExportWinMentorAction2(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		if(DialogUtils.confirm(listener.component, "Exportam factura in WinMentor", UiStrings.confirmare))
		{
			// exportSelectedInvoices takes a Vector, so the single row is wrapped in one.
			Vector<Invoice3> vector = new Vector<>();
			vector.add(invoice);
			String s;
			// A non-null result is the saved location and is shown; null shows the failure
			// message.
			if((s = WinmentorExport.getInstance().exportSelectedInvoices(listener.component, vector)) != null)
				DialogUtils.showError(listener.component, (new StringBuilder("Factura a fost salvata la ")).append(s).toString(), UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(listener.component, "Export esuat", UiStrings.eroare);
		}
	}

	private Invoice3 invoice;
	private InvoiceRowMouseListener listener;
}
