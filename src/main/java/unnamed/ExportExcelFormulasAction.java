/*
 * Exports the clicked invoice's NIR as a spreadsheet with formulas and shows where it was saved. A
 * result that Validators.correctString rejects shows no message at all.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.prinezo.utils.noarch.Validators;

final class ExportExcelFormulasAction
    implements ActionListener
{

	ExportExcelFormulasAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		String s;
		// exportNirWithFormulas returns the saved path, which is checked with correctString before
		// it is shown in the message.
		if(Validators.correctString(s = FacturiReport.getNirService(listener.report).exportNirWithFormulas(invoice.getIdFactura())))
			DialogUtils.showError(listener.report, (new StringBuilder("Nirul a fost salvat pe disc la ")).append(s).toString(), "Nir salvat");
	}

	private Invoice3 invoice;
	private InvoiceRowMouseListener listener;
}
