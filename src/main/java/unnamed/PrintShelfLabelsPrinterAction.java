/*
 * Prints shelf labels for the clicked invoice on the label printer. It asks for a copy count and
 * calls printLabels with it. The menu is hidden whether printing runs or not.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

final class PrintShelfLabelsPrinterAction
    implements ActionListener
{

	PrintShelfLabelsPrinterAction(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// The entry is parsed as an integer with a default of "1". Invalid text or a cancelled
		// dialog prints nothing.
		Integer integer;
		try
		{
			// Cancelling the dialog returns null, which makes parseInt throw NumberFormatException
			// and ends up in the catch below.
			integer = Integer.parseInt(JOptionPane.showInputDialog(listener.component, "Numar de copii", "1"));
		}
		catch (NumberFormatException numberformatexception)
		{
			menu.setVisible(false);
			return;
		}
		// The parsed value goes to printLabels unchanged, with no range check in this class.
		NirService.getStockChecker().printLabels(invoice.getIdFactura(), listener.component, integer.intValue());
		menu.setVisible(false);
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
