/*
 * Resends one invoice to the e-invoicing service after confirmation. A second question decides the
 * upload flag that is passed with a one-element list.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ResendInvoiceListener implements ActionListener {
	private InvoiceRecord invoice;
	private ReportPopupListener owner;

	ResendInvoiceListener(ReportPopupListener popup, InvoiceRecord invoice) {
		this.owner = popup;
		this.invoice = invoice;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (DialogUtils.confirm(this.owner.panel, "Vei retrimite factura selectata catre E-Factura. ", UiStrings.confirmare)) {
			Vector<InvoiceRecord> vect = new Vector<InvoiceRecord>();
			vect.add(this.invoice);
			// upload is the negation of the second confirmation's result, and sendBulkEFactura
			// gets it unchanged.
			boolean upload = !DialogUtils.confirm((Component) UiUtils.mainFrame,
					"Alege DA pentru incarcare ACUM factura in ANAF , sau NU pt validare acum si trimitere ulterioara",
					UiStrings.atentie);
			InvoiceService.getInstance().sendBulkEFactura(vect, upload);
		}
	}
}
