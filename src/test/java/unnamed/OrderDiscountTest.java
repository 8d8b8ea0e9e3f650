package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The order's value discount (reducere valorica, stored as RestGuiUtils.applyDiscounts stores what
 * "Reducere Valorica" asks for) reaches the bill when the order is recalculated (lockOrder): it is
 * spread over the order's lines.
 */
class OrderDiscountTest {
	@Test
	void aValueDiscountLowersTheOrdersTotalAfterARecalculation() throws Exception {
		TestDatabase.start();
		AppSettings2.getInstance().load();
		RestLogic logic = RestLogic.getInstance();
		logic.dataSource = new PromotionSelector();

		String tag = "order-discount-" + System.nanoTime();
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category
				+ ", ?, 1, 1) returning id", tag);
		int productId = TestDatabase.insertId("insert into products (id_subcategory, label, status, sectie_label) values (" + subcategory
				+ ", ?, 1, '') returning id", tag);
		Product product = ProductManager.getInstance().getCachedProduct(productId);

		// 2 pieces at 10.00, then a value discount of 5.00
		Order order = logic.createOrder(0, 1, false);
		logic.addOrderItem(logic.addOrderLineAtPrice(product, 2.0, "", order.getId(), -1, System.currentTimeMillis(), 10.0, false, null),
				order.getUser(), -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		logic.setOrderTotals(order, 5.0, order.getPuncteConsumate());

		logic.lockOrder(order);

		assertEquals(15.0, logic.getOrderSum(order, -1), 0.001, "order total");
	}
}
