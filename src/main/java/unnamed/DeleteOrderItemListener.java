/*
 * Deletes the order line at a fixed table row when that option is chosen from the popup built by
 * OrderRowMouseListener. It then reloads the table model, the total and the payments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

final class DeleteOrderItemListener implements ActionListener {
	private int rowIndex;
	private OrderRowMouseListener owner;

	DeleteOrderItemListener(OrderRowMouseListener owner,
			int rowIndex) {
		this.owner = owner;
		this.rowIndex = rowIndex;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// rowIndex was captured when the menu opened, and the item is looked up by that index when
		// the option is clicked.
		OrderLine itemAt = owner.main._orderTableModel.getItemAt(rowIndex);
		User2 user = AccessManager.getInstance().findUser(
				owner.main.getOrder(owner.main._currentSlot).getUser());
		AppSettings3 settings = AppSettings3.getInstance();
		PriceInfo infoPret = KeysTouchMain.tableAt(owner.main,
				owner.main._currentSlot);
		// When the slot's PriceInfo is active, authentication is skipped even if
		// itemChangeNeedsAuth is set, and the last deleteItem argument becomes false.
		boolean protocolPent = infoPret.active;
		User2 user1 = null;
		if (settings.itemChangeNeedsAuth
				&& !protocolPent) {
			user1 = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().loginOption);
		}
		if (user1 != null || !settings.itemChangeNeedsAuth || protocolPent) {
			// An authenticated user replaces the order's own user as the one recorded for the
			// deletion.
			if (user1 != null) {
				user = user1;
			}
			owner.main.logic.deleteItem(
					owner.main.getOrder(owner.main._currentSlot), itemAt, user, "",
					itemAt.basePrice, infoPret, null, !protocolPent);
			// Reloads the rows for the deleted item's tableId so the table matches main.logic
			// after the delete.
			owner.main._orderTableModel.setItems(owner.main.logic
					.getOrdersFiltered(itemAt.tableId, KeysTouchMain.isCumulateSales(owner.main),
							-1, new IndexOfItemFinder()));
			owner.main.refreshTotal();
			KeysTouchMain.refreshPaymentsOf(owner.main);
		}
	}
}
