package ro.ixsanix.restaurant.gui.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import unnamed.DisplayKeys;
import unnamed.ReportRow2;
import unnamed.TestDatabase;

/**
 * The notes report (RapoartePanel > Note, NoteReportPanel): each closed order heads its lines with
 * the first column the setting raportNoteFirstColumnFormat gives (#{orderdetails},#{user},#{total}):
 * its waiter, table and total.
 */
class NoteReportTest {

	@Test
	void eachOrderIsHeadedByItsWaiterTableAndTotal() throws Exception {
		TestDatabase.start();
		String tag = "note" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Statement st = c.createStatement()) {
			int waiter = TestDatabase.insert(c, "insert into users (login, password, name, status) values ('" + tag + "', 'x', 'W" + tag + "', 1)");
			int loc = TestDatabase.insert(c, "insert into locations (name, status) values ('L" + tag + "', 1)");
			int table = TestDatabase.insert(c, "insert into tables (id_locatie, label, status) values (" + loc + ", '7', 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + tag + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + tag + "', 1)");
			int p1 = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Espresso', 1)");
			int p2 = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Ciorba', 1)");
			int order = TestDatabase.insert(c, "insert into orders (id_user, id_table, status, tip_order, fiscal, detalii, opendate, closedate) values ("
					+ waiter + ", " + table + ", 4, 0, 'true', '', '2034-05-02 11:00:00', '2034-05-02 12:00:00')");
			st.execute("insert into sales (id_order, id_product, quantity_float, ppu, discount, saledate) values (" + order + ", " + p1
					+ ", 2, 7.5, 0, '2034-05-02 11:10:00'), (" + order + ", " + p2 + ", 1, 18, 0, '2034-05-02 11:20:00')");
		}
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, Timestamp.valueOf("2034-05-02 00:00:00"));
		criteria.put(DisplayKeys.stopKey, Timestamp.valueOf("2034-05-03 00:00:00"));
		NoteReportPanel panel = new NoteReportPanel();
		Vector rows = panel.queryData(criteria);

		StringBuilder heads = new StringBuilder();
		for (Object row : rows) {
			heads.append(panel.formatReceiptLine((ReportRow2) row)).append('|');
		}
		assertEquals(",W" + tag + ",7 L" + tag + ",33.00||", heads.toString());
	}
}
