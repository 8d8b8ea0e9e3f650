/*
 * Asks the user for a barcode and finds its product and stock id. It then scrolls the panel's
 * table to that row and selects it. Each failed step shows its own message: product not in the
 * database, product not stockable, or row not in the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class BarcodeSearchListener implements ActionListener {
	
	private JComponent errorParent;
	
	private StocFapticPanel panel;

	public BarcodeSearchListener(StocFapticPanel jContentPane, JComponent errorParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		 
		 // Cancelling the dialog yields null, which is passed unchanged to the product lookup.
		 final String code = JOptionPane.showInputDialog(errorParent, "Introduceti codul de bare", "");
		 
		 final Product product = ProductManager.getInstance().findProductByBarcode(code);
		 
		 if (product != null) {	
			 
			 // A stock id of zero or below is reported as a non-stockable product.
			 final int idStock = StocFapticPanel.getStockLogic(panel).stockIndex.findStockId(product.getId());
			 
			 if (idStock > 0) {

				 final int rowIndex = StocFapticPanel.findRowIndex(panel, idStock);
				 
				 // Only a row index above 0 is scrolled to; any other value shows the not-in-table
				 // message.
				 if (rowIndex > 0) {

					 // Scrolling comes before selecting so that the newly selected row is already
					 // in view; the rectangle of column 1 sets the scroll position.
					 panel.table.scrollRectToVisible(panel.table.getCellRect(rowIndex, 1, false));
					 panel.table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);

				 } else {
					 Dialogs.showNimbusMessage(errorParent, "Produsul cautat nu se regaseste in tabel. Verificati magazia.", Messages.nuPotContinua);						 
				 }

			 } else {
				 // produsul nu e stocabil : inseamna ca nu poate fi vandut
				 Dialogs.showNimbusMessage(errorParent, "Produsul cautat nu este stocabil.", Messages.nuPotContinua);
			 }

		 } else {
			 Dialogs.showNimbusMessage(errorParent, "Produs negasit in baza de date. Atentie: Doar produsele vandabile au cod bare !", Messages.nuPotContinua);
		 }
			 
		 
	 }
}
