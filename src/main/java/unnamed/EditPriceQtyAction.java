package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

/**
 * Popup-menu action that opens a dialog for editing the quantity price of one named price tag on a
 * product. product, priceLabel, rowIndex and owner are package-visible because
 * PriceQtyDialogListener reads them on OK to save the value and refresh the row.
 */
final class EditPriceQtyAction implements ActionListener
{
	private JPopupMenu menu;
	final PriceEntry product;
	private String label;
	final String priceLabel;
	final int rowIndex;
	final PriceRowMouseListener owner;
	
	EditPriceQtyAction(PriceRowMouseListener owner, JPopupMenu menu, PriceEntry product, String label, String priceLabel,int rowIndex)
	{
		this.owner=owner;
		this.menu = menu;
		this.product=product;
		this.label=label;
		this.priceLabel=priceLabel;
		this.rowIndex=rowIndex;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The popup is hidden before the dialog is shown so it does not stay open behind it.
		menu.setVisible(false);
		// The panel starts from the product's current price; its fields are read back by
		// PriceQtyDialogListener.
		PriceDiscountPanel panel=new PriceDiscountPanel(product.price);
		JDialog dialog=DialogUtils.createCallbackDialog(panel, UiUtils.mainFrame, label , 1.4, new PriceQtyDialogListener(this, panel), null);
		dialog.pack();
		
		dialog.setVisible(true);
		
	}
}
