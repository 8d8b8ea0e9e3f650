/*
 * Prints shelf labels for the clicked invoice on plain paper. It asks how many copies to print,
 * then calls printPlainPaperLabels. The menu is hidden in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

final class PrintShelfLabelsA4Action
    implements ActionListener
{

	PrintShelfLabelsA4Action(InvoiceRowMouseListener invoicerowmouselistener, Invoice3 invoice3, JPopupMenu jpopupmenu)
	{
		listener = invoicerowmouselistener;
		invoice = invoice3;
		menu = jpopupmenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// The default answer is "1". A non-numeric entry or a cancelled dialog prints nothing.
		Integer integer;
		try
		{
			// A cancelled dialog returns null, and Integer.parseInt(null) throws
			// NumberFormatException, so cancel takes the same path as bad text.
			integer = Integer.parseInt(JOptionPane.showInputDialog(listener.component, "Numar de copii", "1"));
		}
		catch (NumberFormatException numberformatexception)
		{
			menu.setVisible(false);
			return;
		}
		// Any parsed integer, including zero or a negative number, is passed on as the copy count
		// without checks here.
		NirService.getStockChecker().printPlainPaperLabels(invoice.getIdFactura(), listener.component, integer.intValue());
		menu.setVisible(false);
	}

	private Invoice3 invoice;
	private JPopupMenu menu;
	private InvoiceRowMouseListener listener;
}
