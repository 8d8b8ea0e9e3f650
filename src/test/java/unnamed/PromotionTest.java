package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * A promotion saved the way the promotion editor saves it is listed for the order screens, put on
 * an order (setPromotionSafe) and applied when the order is recalculated (lockOrder): the lines of
 * the category its rule names get the rule's price, the other lines keep theirs.
 */
class PromotionTest {
	private static ConnectionPool pool() {
		return ConnectionPool.peekInstance();
	}

	@Test
	void aPercentPromotionOnTheOrderRepricesTheLinesOfItsCategory() throws Exception {
		TestDatabase.start();
		// as AppStarter.onStart wires the program up
		AppSettings2.getInstance().load();
		RestLogic logic = RestLogic.getInstance();
		logic.dataSource = new PromotionSelector();

		String tag = "promo-test-" + System.nanoTime();
		int categoryA = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", tag + "-A");
		int categoryB = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", tag + "-B");
		int productA = insertProduct(categoryA, tag + "-A");
		int productB = insertProduct(categoryB, tag + "-B");

		// a "percent" promotion (type 2), always valid (period 3): 10 % off category A,
		// saved as EditPromotionPanel.addPromotion saves it
		PromotionManager manager = PromotionManager.getInstance();
		PromotionsImpl dao = manager.getPromotionsImpl();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		dao.insertPromotionStmt.setInt(1, 2);
		dao.insertPromotionStmt.setInt(2, 3);
		dao.insertPromotionStmt.setTimestamp(3, now);
		dao.insertPromotionStmt.setTimestamp(4, now);
		dao.insertPromotionStmt.setString(5, tag);
		dao.insertPromotionStmt.setString(6, "false");
		dao.insertPromotionStmt.setString(7, "");
		dao.insertPromotionStmt.execute();
		int promotionId = manager.database.getConnection().lastInsertId();
		PromotionRule rule = new PromotionRule();
		rule.productCode = categoryA;
		rule.categoryCode = -1;
		rule.brandCode = -1;
		rule.value = -10.0;
		manager.getPromotionsImpl().insertElement(promotionId, rule);
		manager.database.commit();
		manager.database.close();

		// the order screens' chooser lists it, with its rule
		Promotion listed = null;
		for (Promotion p : manager.listPromotions()) {
			if (tag.equals(p.getName())) {
				listed = p;
			}
		}
		assertNotNull(listed);
		assertEquals(1, listed.rules.size());

		// an order with 2 x A at 50.00 and 1 x B at 30.00
		Order order = logic.createOrder(0, 1, false);
		addLine(logic, order, productA, 2.0, 50.0);
		addLine(logic, order, productB, 1.0, 30.0);
		pool().commitConnection();
		pool().releaseConnection();

		logic.setPromotionSafe(order, listed.id);
		logic.lockOrder(order);

		assertLine(order, productA, 2.0, 45.0, 5.0, promotionId);
		assertLine(order, productB, 1.0, 30.0, 0.0, -1);
	}

	@Test
	void aTimeOfDayPromotionPastMidnightIsValidInItsEarlyHours() {
		// valid every day from 22:00 to 02:00 (period type 2, time of day)
		Date today = new Date();
		Promotion night = new Promotion(1, "night", 2, DateUtils.withTime(today, 22, 0, 0, 0), DateUtils.withTime(today, 2, 0, 0, 0), 2, "");
		assertTrue(night.isValidAt(DateUtils.withTime(today, 0, 30, 0, 0).getTime()));
		assertTrue(night.isValidAt(DateUtils.withTime(today, 23, 0, 0, 0).getTime()));
		assertFalse(night.isValidAt(DateUtils.withTime(today, 3, 0, 0, 0).getTime()));
	}

	private static void addLine(RestLogic logic, Order order, int productId, double qty, double price) throws SQLException {
		Product product = ProductManager.getInstance().getCachedProduct(productId);
		OrderLine line = logic.addOrderLineAtPrice(product, qty, "", order.getId(), -1, System.currentTimeMillis(), price, false, null);
		logic.addOrderItem(line, order.getUser(), -1);
	}

	private static void assertLine(Order order, int productId, double qty, double ppu, double discount, int promotionId) throws SQLException {
		PreparedStatement ps = pool().getConnection().connection.prepareStatement(
				"select quantity_float, ppu, discount, id_promotion from sales where id_order = ? and id_product = ?");
		try {
			ps.setInt(1, order.getId());
			ps.setInt(2, productId);
			ResultSet rs = ps.executeQuery();
			assertEquals(true, rs.next());
			assertEquals(qty, rs.getDouble("quantity_float"), 0.001, "quantity");
			assertEquals(ppu, rs.getDouble("ppu"), 0.001, "price");
			assertEquals(discount, rs.getDouble("discount"), 0.001, "discount");
			assertEquals(promotionId, rs.getInt("id_promotion"), "promotion");
		} finally {
			ps.close();
			pool().commitConnection();
			pool().releaseConnection();
		}
	}

	private static int insertProduct(int categoryId, String label) throws SQLException {
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + categoryId
				+ ", ?, 1, 1) returning id", label);
		return TestDatabase.insertId("insert into products (id_subcategory, label, status, sectie_label) values (" + subcategory
				+ ", ?, 1, '') returning id", label);
	}
}
