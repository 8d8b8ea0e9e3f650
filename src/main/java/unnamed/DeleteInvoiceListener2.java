/*
 * Deletes the chosen invoice from the issued-invoices report after the user confirms, then reloads
 * the report so the row disappears.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

final class DeleteInvoiceListener2 implements ActionListener {
	private JPopupMenu menu;
	private InvoiceRecord invoice;
	private ReportPopupListener owner;

	DeleteInvoiceListener2(ReportPopupListener popup, JPopupMenu menu, InvoiceRecord invoice) {
		this.owner = popup;
		this.menu = menu;
		this.invoice = invoice;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// The popup is closed before the question, whatever the answer.
		this.menu.setVisible(false);
		// Nothing is deleted or reloaded if the user declines.
		if (DialogUtils.confirm(this.owner.panel, "Stergem aceasta factura", "")) {
			Timestamp date = this.invoice.date;
			FacturiEmiseReport.getLogic(this.owner.report).deleteDocument(this.invoice.getId(), date, false);
			this.owner.report.loadData();
		}
	}
}
