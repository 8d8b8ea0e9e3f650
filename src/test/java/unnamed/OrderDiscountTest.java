package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The order's discount (reducere_valorica) counts every line's discount per piece (sales.discount),
 * also that of a line whose price was fixed beforehand (as OrderPanel.addPreorderItem adds it) and
 * that recalculating the order therefore leaves unpriced; the line's VAT rate (sales.cota_tva) is
 * no discount.
 */
class OrderDiscountTest {
	private static ConnectionPool pool() {
		return ConnectionPool.peekInstance();
	}

	@Test
	void aPrePricedLinesDiscountCountsInTheOrdersDiscount() throws Exception {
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

		Order order = logic.createOrder(0, 1, false);
		// 2 pieces at 27.00 of a list price of 30.00: 3.00 off per piece, the price fixed
		OrderLine line = logic.addOrderLineAtPrice(product, 2.0, "", order.getId(), -1, System.currentTimeMillis(), 27.0,
				false, Double.valueOf(27.0));
		line.tip = 3.0;
		line.vat = 30.0;
		line.discount = 0.19;
		logic.addOrderItem(line, order.getUser(), -1);
		pool().commitConnection();
		pool().releaseConnection();

		logic.lockOrder(order);

		assertEquals(6.0, order.getReducereValorica(), 0.001, "order discount");
		PreparedStatement ps = pool().getConnection().connection.prepareStatement(
				"select reducere_valorica from orders where id = ?");
		try {
			ps.setInt(1, order.getId());
			ResultSet rs = ps.executeQuery();
			assertEquals(true, rs.next());
			assertEquals(6.0, rs.getDouble(1), 0.001, "saved order discount");
		} finally {
			ps.close();
			pool().commitConnection();
			pool().releaseConnection();
		}
	}
}
