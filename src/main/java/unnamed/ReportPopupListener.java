/*
 * Shows a context menu on the issued-invoices table for any mouse press that does not include the
 * left button. The pressed row picks an invoice from the report's data, and the invoice's numeric
 * status decides which actions are offered. Each action is a small listener that gets this object
 * to reach the report and its panel.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class ReportPopupListener implements MouseListener {
	/**
	 * Package-private so the action listeners can reach the panel and the report.
	 */
	final JPanel panel;
	final FacturiEmiseReport report;
	
	public ReportPopupListener(FacturiEmiseReport report1, JPanel panel1) {
		this.report = report1;
		this.panel = panel1;
	}

	@Override
	public final void mouseClicked(final MouseEvent event) {
	}

	@Override
	public final void mouseEntered(final MouseEvent event) {
	}

	@Override
	public final void mouseExited(final MouseEvent event) {
	}

	@Override
	public final void mousePressed(final MouseEvent event) {
		// Any press that includes the left button returns here; presses of other buttons go on to
		// open the menu.
		if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			return;
		}
		int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
		// rowAtPoint gives -1 when the point lies outside every row.
		if (row == -1) {
			return;
		}

		Vector<InvoiceRecord> data = FacturiEmiseReport.getData(this.report);
		// The view row index is used directly as the data index, so this relies on the table
		// showing rows in data order.
		InvoiceRecord invoice = data.elementAt(row);

		JPopupMenu menu = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem("Retrimite E-factura");
		item.addActionListener(new ResendInvoiceListener(this, invoice));
		menu.add(item);

		if (invoice.status != 5) {
			item = new JMenuItem("Vizualizeaza factura");
			item.addActionListener(new ViewInvoiceListener(this, menu, invoice));
			menu.add(item);
		}

		// Status 5 rows can be deleted only when the facturareAllowStergereFacturaAnulata setting
		// is true.
		if (invoice.status == 1 || invoice.status == 2
				|| (invoice.status == 5 && ConfigManager.getInstance().getBooleanQuiet("facturareAllowStergereFacturaAnulata"))) {
			item = new JMenuItem("Sterge factura");
			item.addActionListener(new DeleteInvoiceListener2(this, menu, invoice));
			menu.add(item);
		}

		if (invoice.status == 3) {
			item = new JMenuItem("Valideaza factura");
			item.addActionListener(new ValidateInvoiceAction(this, menu, invoice));
			menu.add(item);
		}

		if (invoice.status == 3 || invoice.status == 4 || invoice.status == 6) {
			item = new JMenuItem("Anuleaza");
			item.addActionListener(new CancelInvoiceAction(this, menu, invoice));
			menu.add(item);
		}

		item = new JMenuItem("Descarca factura");
		item.addActionListener(new OpenSavedInvoiceAction(this, invoice));
		menu.add(item);

		item = new JMenuItem("Selecteaza toate avizele pentru acest client");
		item.addActionListener(actionEvent -> {
			// Replaces the current selection with every loaded row of status 6 that has the same
			// client as the pressed row, then repaints the table.
			FacturiEmiseReport.getSelected(this.report).clear();
			int clientId = invoice.clientId;

			for (InvoiceRecord invoiceRecord : (Vector<InvoiceRecord>) this.report.tableModel.data) {
				if (invoiceRecord.status == 6 && invoiceRecord.clientId == clientId) {
					FacturiEmiseReport.getSelected(this.report).put(invoiceRecord.getId(), invoiceRecord.clientId);
				}
			}
			this.report.tableModel.fireTableDataChanged();
		});
		menu.add(item);
		menu.setInvoker(this.report.table);
		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	@Override
	public final void mouseReleased(final MouseEvent event) {
	}
}
