/*
 * Saves per-warehouse summary spreadsheets for the clicked invoice into a folder chosen by the
 * user. It exports through NirService, shows the folder path and hides the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiReport;

final class SaveSummaryToDiskAction
    implements ActionListener
{

	SaveSummaryToDiskAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// The returned folder path is used both for the export target and in the message.
		String s = FileChooserUtils.chooseFolder(listener.component, "Alegeti folderul destinatie");
		File file = new File(s);
		// exportNirToXlsPerWarehouse receives the invoice id and the folder as a File; no result
		// is checked here.
		FacturiReport.getNirService(listener.report).exportNirToXlsPerWarehouse(invoice.getIdFactura(), file);
		// This message is shown as soon as the export call returns.
		DialogUtils.showError(FacturiReport.getSummaryDialogParent(listener.report), (new StringBuilder("Fisierele au fost salvate pe disc la ")).append(s).toString(), "Sumar salvat OK");
		menu.setVisible(false);
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
