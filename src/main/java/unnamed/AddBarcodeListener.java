/*
 * Handles the add-barcode button. It asks for a code in a dialog prefilled with the panel's
 * default barcode. The code is appended to the panel's edited list, and the table refreshed, only
 * when no product already has it; otherwise an error names the product that owns it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.nomenclatura.Product;

final class AddBarcodeListener
	implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		String s = "";
		if(panel.inter != null)
			s = panel.inter.getDefaultBarcode();
		String barcode;
		Product product;
		// Cancelling the dialog returns null, which leaves the list unchanged.
		if((barcode = JOptionPane.showInputDialog(MainWindow.mainFrame, "BarCode", s)) != null)
			if((product = ProductManager.getInstance().findProductByBarcode(barcode)) == null)
			{
				panel.modifiedBarcodes.add(barcode);
				panel.model.fireTableDataChanged();
				return;
			} else
			{

				Dialogs.showNimbusMessage(parent, (new StringBuilder()).append(Messages.codBareExista).append(product.getName()).append("(").append(product.getCod()).append(")").toString(), Messages.eroare);
				return;
			}
		else
			return;
	}

	private Component parent;
	private BarcodePanel panel;

	AddBarcodeListener(BarcodePanel barcodepanel, Component component)
	{
		panel = barcodepanel;
		parent = component;
	}
}
