package ro.ixsanix.restaurant.gui.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import unnamed.DisplayKeys;
import unnamed.ProductDocument;
import unnamed.TestDatabase;

/**
 * The sales report (SalesReport.queryData -> RestLogic.getSaleLines -> ClDaoImpl.salesReport)
 * lists the sales of the orders closed inside the chosen period; the panel's total is the sum of
 * the line totals.
 */
class SalesReportTest {
	private static final String URL = unnamed.TestDatabase.URL;

	@Test
	void closedOrdersInThePeriodAreSummedAndOthersLeftOut() throws Exception {
		TestDatabase.start();
		String tag = "t9-sales-" + System.nanoTime();
		int p1;
		int p2;
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement()) {
			int cat = insert(st, "insert into categories(label, status) values ('" + tag + "', 1)");
			int sub = insert(st, "insert into subcategories(id_category, label, status) values (" + cat + ", '" + tag + "', 1)");
			p1 = insert(st, "insert into products(id_subcategory, label, status) values (" + sub + ", '" + tag + "-a', 1)");
			p2 = insert(st, "insert into products(id_subcategory, label, status) values (" + sub + ", '" + tag + "-b', 1)");
			int loc = insert(st, "insert into locations(name, status) values ('" + tag + "', 1)");
			int table = insert(st, "insert into tables(id_locatie, label, status) values (" + loc + ", '" + tag + "', 1)");
			// closed inside the period, closed the day after it, still open inside it
			int inside = order(st, table, 4, "2033-03-15 12:00:00");
			int after = order(st, table, 4, "2033-03-16 09:00:00");
			int open = order(st, table, 1, null);
			sale(st, inside, p1, 2, 12.50, "2033-03-15 11:00:00");
			sale(st, inside, p1, 1, 12.50, "2033-03-15 11:30:00");
			sale(st, inside, p2, 1, 4.20, "2033-03-15 11:40:00");
			sale(st, after, p1, 5, 12.50, "2033-03-16 08:00:00");
			sale(st, open, p2, 7, 4.20, "2033-03-15 13:00:00");
		}

		// the criteria buildCriteria sends with its defaults (closed notes, all products/types)
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, Timestamp.valueOf("2033-03-15 00:00:00"));
		criteria.put(DisplayKeys.stopKey, Timestamp.valueOf("2033-03-16 00:00:00"));
		criteria.put("tip_produs_key", "All");
		criteria.put("StatusNota", 2);
		criteria.put("Pret vz", "Pret vz dis");
		Vector<ProductDocument> lines = RestLogic.copyCount().getSaleLines(criteria, 1);

		double total = 0;
		double qtyA = 0;
		double qtyB = 0;
		for (ProductDocument line : lines) {
			if (line.productId == p1 || line.productId == p2) {
				// the panel's total adds up the line totals (calculateTotalValue)
				total += line.total;
				if (line.productId == p1) {
					qtyA += line.quantity;
				} else {
					qtyB += line.quantity;
				}
			}
		}
		assertEquals(3.0, qtyA, 1e-9);
		assertEquals(1.0, qtyB, 1e-9);
		assertEquals(41.70, total, 1e-9);
	}

	private static int order(Statement st, int table, int status, String closed) throws Exception {
		String closedate = closed == null ? "null" : "'" + closed + "'";
		return insert(st, "insert into orders(id_user, id_table, status, tip_order, fiscal, opendate, closedate) values (1, "
				+ table + ", " + status + ", 0, 'true', '2033-03-15 10:00:00', " + closedate + ")");
	}

	private static void sale(Statement st, int order, int product, double qty, double ppu, String date) throws Exception {
		insert(st, "insert into sales(id_order, id_product, quantity_float, ppu, ppu_original, discount, cota_tva, saledate) values ("
				+ order + ", " + product + ", " + qty + ", " + ppu + ", " + ppu + ", 0, 19, '" + date + "')");
	}

	private static int insert(Statement st, String sql) throws Exception {
		try (ResultSet rs = st.executeQuery(sql + " returning id")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
