/*
 * Asks the user for a barcode and looks up, in turn, the matching product, that product's stock id
 * and the stock's row in the panel table. Each result feeds the next lookup: product id, then
 * stock id, then row index. The first lookup that fails shows a message and stops. On success the
 * table scrolls to that row and selects it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockViewPanel;

public final class BarcodeSearchListener2 implements ActionListener {
	
	private JComponent parentComponent;
	private StockViewPanel panel;

	public BarcodeSearchListener2(final StockViewPanel newPanel, final JComponent newParent) {
		panel = newPanel;
		parentComponent = newParent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String barcode = JOptionPane.showInputDialog(parentComponent, AppUtils.identity(UiStrings.codBare),"");
		Product p;
		// When no product matches the entered barcode, a message is shown and nothing in the table
		// changes.
		if ((p = ProductManager.getInstance().findProductByBarcode(barcode)) == null) {
			DialogUtils.showNimbusMessage(parentComponent,AppUtils.lookup(UiStrings.codBareNegasitInBaza, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		
		int stockId;
		// Stock ids at or below zero count as not found, so a product with no stock entry stops
		// here.
		if ((stockId = StockViewPanel.getStockLogic(panel).stockIndex.findStockId(p.getId())) <= 0) {
			DialogUtils.showNimbusMessage(parentComponent, AppUtils.lookup(UiStrings.produsNestocabil, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		int row;
		if ((row = StockViewPanel.findRowIndex(panel, stockId)) <= 0) {
			DialogUtils.showNimbusMessage(parentComponent, AppUtils.lookup(UiStrings.produsulNegasitInTabel, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		// The row is scrolled into view through its column 1 cell, then the selection is replaced
		// with that single row.
		panel.table.scrollRectToVisible(panel.table.getCellRect(row, 1, false));
		panel.table.getSelectionModel().setSelectionInterval(row, row);
	}
}
