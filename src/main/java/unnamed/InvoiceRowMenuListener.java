/*
 * Builds a context menu for the issued-invoices report on a mouse press: resend to e-factura,
 * invoice the selected orders, and two export actions. The fields are package-visible so
 * WinMentorExportListener, which receives this listener as its owner, can reach the report and the
 * component used as dialog parent.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class InvoiceRowMenuListener extends MouseAdapter {
	final Component component;

	final FacturiEmiseReport report;

	public InvoiceRowMenuListener(FacturiEmiseReport report, Component component) {
		super();
		this.report = report;
		this.component = component;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		int modifiers = mouseEvent.getModifiers();
		// Only presses with the first-button bit set open a menu, and a new menu is built on every
		// such press.
		if((modifiers & MouseEvent.BUTTON1_MASK) > 0) {
			final JPopupMenu menu = new JPopupMenu();

			JMenuItem resendFacturaItem = new JMenuItem("Retrimite E-factura");
			// Each action lambda hides the menu after its report call returns.
			resendFacturaItem.addActionListener((ActionEvent e) -> {
                FacturiEmiseReport.resendToEFactura(report, component);
                menu.setVisible(false);
            });
			menu.add(resendFacturaItem);

			JMenuItem facturezItem = new JMenuItem("Factureaza avize selectate");
			facturezItem.addActionListener((ActionEvent e) -> {
                FacturiEmiseReport.createInvoiceFromOrders(report, component);
                menu.setVisible(false);
            });
			menu.add(facturezItem);

			JMenuItem wmExportItem = new JMenuItem("Export WinMentor");
			wmExportItem.addActionListener(new WinMentorExportListener(this));
			menu.add(wmExportItem);

			JMenuItem devExportItem = new JMenuItem("Export Dever");
			devExportItem.addActionListener(new ExportReportListener(this));
			menu.add(devExportItem);

			final Component parent = mouseEvent.getComponent();
			menu.setInvoker(report.table);
			// Coordinates are relative to the component that received the press.
			menu.show(parent, mouseEvent.getX(), mouseEvent.getY());
		}
	}
}
