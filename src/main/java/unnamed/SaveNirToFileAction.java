/*
 * Saves the clicked invoice's NIR lines to a spreadsheet file chosen by the user. It loads the NIR
 * by invoice id and then its lines, loads the Factura and its supplier, and builds a sheet name
 * from them. ExcelExporter then writes the file. The connection is always released afterwards, and
 * the user is told whether the file was saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;

import jxl.write.WriteException;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

final class SaveNirToFileAction
    implements ActionListener
{

	SaveNirToFileAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		JFileChooser jfilechooser = new JFileChooser();
		// When the dialog is cancelled, the code only hides the menu.
		if(jfilechooser.showSaveDialog(FacturiReport.getSaveDialogParent(listener.report)) == JFileChooser.APPROVE_OPTION)
		{
			// The file is used exactly as chosen; no extension is added here.
			File file = jfilechooser.getSelectedFile();
			NirService nirservice = FacturiReport.getNirService(listener.report);
			int i = invoice.getIdFactura();
			boolean saved = false;
			try
            {
                // The NIR found for the invoice id supplies the id used to load the lines.
                Vector vector = nirservice.getNirLines(nirservice.getNirDao().findByFacturaId(i).getId());
				Factura factura = nirservice.getFacturaDao().findById(i);
				// The supplier id of the Factura selects the client whose text starts the sheet
				// name.
				int k = factura.getIdFurnizor();
				Client client = ClientManager.getInstance().getClient(k);
				try
                {
                    // Sheet name is client text, date added and invoice series joined by
                    // underscores; for a client shown as ABC with series F1 it is ABC_, the
                    // getDateadd text, then _F1. An empty Hashtable is passed as the extra
                    // properties.
                    ExcelExporter.export(file, vector, new NirLinesSheet((new StringBuilder()).append(client.toString()).append("_").append(factura.getDateadd()).append("_").append(factura.getSerieFactura()).toString(), EditNirPanel.COLUMN_NAMES), new Hashtable());
                    // saved becomes true only when export returns without throwing.
                    saved = true;
                }
				catch(IOException ioexception)
				{
					Logger.logException(nirservice, ioexception);
				}
				catch(WriteException writeexception)
				{
					Logger.logException(nirservice, writeexception);
				}
            }
			catch(SQLException sqlexception) {
				// A database error skips the export, leaves saved false and leads to the error
				// message.
				Logger.logException(nirservice, sqlexception);
			}
			finally
            {
                // Closing and releasing run after both success and failure. A close failure is
                // only logged, and release still runs.
                try
                {
                    nirservice.connection.closeStatement();
                }
                catch(SQLException e) {
                    Logger.logException(nirservice, e);
                }
                nirservice.connection.release();
            }
			// The saved message is shown only when the file was written; otherwise an error is shown.
			if(saved)
			{
				DialogUtils.showError(FacturiReport.getNirSavedDialogParent(listener.report), (new StringBuilder("Nirul a fost salvat pe disc la ")).append(file.getAbsolutePath()).toString(), "Nir salvat");
			}
			else
			{
				DialogUtils.showError(FacturiReport.getNirSavedDialogParent(listener.report), (new StringBuilder("Nirul nu a putut fi salvat pe disc la ")).append(file.getAbsolutePath()).toString(), "Eroare");
			}
		}
		// Runs whether the dialog was approved or cancelled.
		menu.setVisible(false);
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
