/*
 * Exports the clicked invoice's NIR to an XML file chosen by the user. It hides the menu, asks for
 * a destination, loads the Factura by invoice id and its NIR by the Factura id, writes the XML,
 * and shows the path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.gui.FacturiReport;

final class ExportInvoiceXmlAction
    implements ActionListener
{

	ExportInvoiceXmlAction(InvoiceRowMouseListener invoicerowmouselistener, JPopupMenu jpopupmenu, Invoice3 invoice3)
	{
		listener = invoicerowmouselistener;
		menu = jpopupmenu;
		invoice = invoice3;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// The menu is hidden before the file dialog opens, so it does not stay over the dialog.
		menu.setVisible(false);
		String s;
		// A null path from the chooser ends the action with no export and no message.
		if((s = FileChooserUtils.chooseOpenFileWithFilter(listener.component, UiStrings.alegetiFisierulDestinatie, "xml")) != null)
		{
			Factura factura = FacturiReport.getNirService(listener.report).getFacturaSafe(invoice.getIdFactura());
			// The NIR is looked up by the id of the Factura loaded above, so that load must come
			// first.
			Nir nir = FacturiReport.getNirService(listener.report).getNirSafe(factura.getId());
			FacturiReport.getNirService(listener.report).exportNirXml(s, factura, nir);
			// No result from exportNirXml is checked here; the message is shown as soon as the
			// call returns.
			DialogUtils.showError(listener.report, (new StringBuilder("Nirul a fost exportat la ")).append(s).toString(), "Nir exportat");
		}
	}

	private JPopupMenu menu;
	private Invoice3 invoice;
	private InvoiceRowMouseListener listener;
}
