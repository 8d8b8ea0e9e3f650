/*
 * Closes the popup menu and passes the chosen invoice to the handleRow action of the report it
 * came from.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

final class ViewInvoiceListener implements ActionListener {
	private JPopupMenu menu;
	private InvoiceRecord invoice;
	private ReportPopupListener owner;

	ViewInvoiceListener(ReportPopupListener popup, JPopupMenu menu, InvoiceRecord invoice) {
		this.owner = popup;
		this.menu = menu;
		this.invoice = invoice;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		this.menu.setVisible(false);
		FacturiEmiseReport.getAction(this.owner.report).handleRow(this.invoice);
	}
}
