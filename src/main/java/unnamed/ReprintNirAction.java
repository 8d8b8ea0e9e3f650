/*
 * Reprints the NIR of the clicked invoice. It picks a company name, finds the NIR by invoice id,
 * loads its lines and prints them. The service connection is released whether or not the database
 * calls fail.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.prinezo.utils.noarch.Logger;

final class ReprintNirAction
    implements ActionListener
{

	ReprintNirAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// The configured societate value is the default name, and it stays null when nothing is
		// configured.
		String s = ConfigManager.getInstance().getStringOrDefault("societate", null);
		// An invoice with a positive idSocietate uses that company's name instead of the
		// configured one.
		if(invoice.idSocietate > 0)
			s = ClientManager.getInstance().getPersJuridica(invoice.idSocietate).getCompanyName();
		NirService nirservice = FacturiReport.getNirService(listener.report);
		SortableTable sortabletable = listener.report.table;
		int i = invoice.getIdFactura();
		try
		{
			// The NIR must be loaded first, since its id selects both the lines and the report.
			Nir nir = nirservice.getNirDao().findByFacturaId(i);
			Vector nirlines = nirservice.getNirLines(nir.getId());
			nirservice.printNirReport(sortabletable, nir.getId(), nirlines, s);
		}
		catch(SQLException sqlexception)
		{
			// A database error is only logged, so no report is printed and no message is shown.
			Logger.logException(nirservice, sqlexception);
		}
		finally
		{
			// The statement is closed and the connection released on every path. A failure to
			// close is logged and does not stop release().
			try
            {
                nirservice.connection.closeStatement();
            }
			catch(SQLException e) {
				Logger.logException(nirservice, e);
			}
			nirservice.connection.release();
		}
		// The menu is hidden only after printing, or a failed attempt, has finished.
		menu.setVisible(false);
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
