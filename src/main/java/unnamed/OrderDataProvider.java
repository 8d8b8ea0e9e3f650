package unnamed;

import java.util.Vector;

import ro.ixsanix.utils.Order;

/**
 * Feeds the selector of the order screen with the open tables; a click on a table makes it, with
 * its order if it has one, the active table.
 */
final class OrderDataProvider implements ItemLoader {

	private OrderPanel2 owner;

	OrderDataProvider(final OrderPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public final Vector loadItems(final int level, final Object object) {
		if (object == null) {
			return owner.logic.getOpenTables();
		}
		final ItemKey table = (ItemKey) object;
		final Order order = owner.logic.findOrderForRow(table);
		owner.setOrder(table, owner.waiter, order);
		return null;
	}

}
