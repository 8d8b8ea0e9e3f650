/*
 * Edits an order line by moving it back into the entry fields. The product's first barcode goes
 * into codValue, saveOrderSafely runs, and the line's base price goes to kp.onWeight. The line is
 * then deleted from the order, and the table and total are redrawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Lets user to edit the price or quantity of an order item.
 */
final class EditOrderItemListener implements ActionListener {
	private int rowIndex;
	private OrderRowMouseListener owner;

	EditOrderItemListener(OrderRowMouseListener owner,
			int rowIndex) {
		this.owner = owner;
		this.rowIndex = rowIndex;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The item is looked up by the row index that was captured when the popup opened.
		OrderLine itemAt = owner.main._orderTableModel.getItemAt(rowIndex);
		User2 user = AccessManager.getInstance().findUser(
				owner.main.getOrder(owner.main._currentSlot).getUser());
		AppSettings3 settings = AppSettings3.getInstance();
		StockRecord user1 = null;
		// Unlike deletion, authentication here depends only on itemChangeNeedsAuth; the PriceInfo
		// active flag is not checked.
		if (settings.itemChangeNeedsAuth
				) {
			user1 = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().loginOption);
		}
		if (user1 != null || !settings.itemChangeNeedsAuth) {
			int prodId = itemAt.getProductId();
			ProductManager.getInstance().getCachedProductSafe(prodId);
			String cod = ProductManager.getInstance().getFirstBarcodeSafe(prodId);
			owner.main.codValue.setText(cod);
			owner.main.saveOrderSafely();
			double basePrice = itemAt.basePrice;
			owner.main.kp.onWeight(basePrice);
			// The deletion is recorded under the order's own user, not the user who authenticated.
			// It uses the six-argument deleteItem form, without the extra flags that
			// DeleteOrderItemListener passes.
			owner.main.logic.deleteItem(
					owner.main.getOrder(owner.main._currentSlot), itemAt, user, "",
					itemAt.basePrice,
					KeysTouchMain.tableAt(owner.main, owner.main._currentSlot));
			owner.main._orderTableModel.setItems(owner.main.logic
					.getOrdersFiltered(itemAt.tableId, KeysTouchMain.isCumulateSales(owner.main),
							-1, new IndexOfItemFinder()));
			owner.main.refreshTotal();
		}
	}
}
