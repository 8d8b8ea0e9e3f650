/*
 * Corrects the stock of one row and, for items that are for sale, its selling price. After a
 * rights check it gathers the current price, the row's unitPrice2 as cost and the row's warehouse,
 * then opens PriceEditDialog. It stops if the dialog was not saved. Otherwise it applies a
 * one-line correction dated from the dialog's start day and time. For sale items it then updates
 * the price store and price history and flags the product. That work is committed as one
 * transaction, rolled back on SQLException, and closed either way. The table row is refreshed
 * last.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StockViewPanel;
import ro.prinezo.utils.noarch.Logger;

final class PriceCorrectionAction implements ActionListener {
	private StockRow2 row;
	private JPopupMenu menu;
	private int rowIndex;
	private StockRowMouseListener owner;

	PriceCorrectionAction(StockRowMouseListener newOwner, StockRow2 newStockRow, JPopupMenu newMenu, int newRow) {
		owner = newOwner;
		row = newStockRow;
		menu = newMenu;
		rowIndex = newRow;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!owner.owner.canModify && !owner.owner.canManage) {
			DialogUtils.showNimbusMessage(owner.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		int productId = row.getId();
		double currentPrice = StockViewPanel.getStockLogic(owner.owner).getCurrentPrice(productId);
		// The row's unitPrice2 is used as the cost for both the dialog and the correction line.
		double cost = row.unitPrice2;
		StockItem3 stockItem = StockViewPanel.getStockLogic(owner.owner).getWarehouse(row.warehouseId);
		// pirateMode stays true unless the piratMode setting is on and whatToPrint is 1 or 3. With
		// the setting on, whatToPrint 2 gives true and 3 gives false; with the setting off it is
		// always true.
		boolean pirateMode = true;
		if (ConfigManager.getInstance().getBooleanQuiet("piratMode")) {
			switch (owner.owner.whatToPrint) {
				case 1:
				case 3:
					pirateMode = false;
					break;
				default:
					break;
			}
		}
		
		PriceEditDialog dialog = new PriceEditDialog(StockViewPanel.getStockLogic(owner.owner).getStores(), stockItem, owner.panel, cost, currentPrice, row.name);
		menu.setVisible(false);
		// Nothing is corrected when the dialog reports it was not saved; the menu has already been
		// hidden at this point.
		if (!dialog.salvat) return;
		
		double newPrice = dialog.pret;
		double quantity = dialog.cantitate;
		// The store comes from the dialog's combo selection, not from the row's warehouse, and the
		// same id goes into the correction line.
		int storeId = ((StockItem3) dialog.magaziiCombo.getSelectedItem()).getId();
		Date effectiveDate = DateUtils.parseDateField(dialog.parent, dialog._startDayTextField, dialog._startTimeField);
		StockViewPanel.getStockLogic(owner.owner).applyCorrection(storeId, createCorrectionEntry(quantity, storeId, productId, cost), new Timestamp(effectiveDate.getTime()),
																	pirateMode, owner.owner.whatToPrint, new CorrectionRowFormat());
		// Only products that are for sale get their price and flags updated; others get the stock
		// correction alone.
		if (StockViewPanel.getStockLogic(owner.owner).isForSale(row.getId())) {
			StockLogic stockLogic = StockViewPanel.getStockLogic(owner.owner);
			Timestamp priceDate = new Timestamp(effectiveDate.getTime());
			try {
				stockLogic.getPriceStore().updatePrice(productId, newPrice);
				stockLogic.savePriceHistory(productId, newPrice, priceDate);
				Product product = stockLogic.getProductForStock(productId);
				// The linked product is marked modified and announced to listeners as PRODUCT_UPDATED.
				Product linkedProduct = ProductManager.getInstance().getCachedProduct(product.getId());
				ProductManager.getInstance().setProductFlag(true, linkedProduct.getId());
				ProductManager.getInstance().setProductSyncFlags(product.getId(), true);
				// Commit comes only after every price, history and flag update has run; a
				// SQLException at any of those steps skips it and goes to rollback.
				stockLogic.transaction.commit();
				stockLogic.notifyObjectListeners(StockLogic.PRODUCT_UPDATED, linkedProduct);
			} catch (SQLException e) {
				Logger.logException(stockLogic, e);
				try {
					stockLogic.transaction.rollback();
				} catch (SQLException e1) {
					Logger.logException(stockLogic, e1);
				}
			} finally {
				// close runs after commit and after rollback alike, including when rollback itself
				// fails and is only logged.
				stockLogic.transaction.close();
			}
		}
		// The row is refreshed whether or not the price update succeeded.
		owner.owner.refreshRowAt(row, rowIndex);
	}

	/**
	 * Builds a one-element vector with a TotalLine for the correction: quantity goes into price,
	 * store id into count, product id into id and cost into cost. The line is marked active before
	 * recomputeMargin derives its margin.
	 */
	private Vector createCorrectionEntry(double quantity, int storeId, int productId, double cost) {
		Vector data = new Vector();
		
		TotalLine line;
		(line = new TotalLine()).price = quantity;
		line.count = storeId;
		line.id = productId;
		line.cost = cost;
		line.active = true;
		line.recomputeMargin();
		data.add(line);
		return data;
	}
}
