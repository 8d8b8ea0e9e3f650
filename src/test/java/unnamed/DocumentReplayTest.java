package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

/**
 * The stock recalculation: a document queued in documente is read back from the database (as
 * DownloadThread reads it) and applied, so its operation books its stock again.
 */
class DocumentReplayTest {

	private static double sheetExits(int stockId) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select coalesce(sum(iesita), 0) from fisa_magazie where id_stock = " + stockId)) {
			rs.next();
			return rs.getDouble(1);
		}
	}

	@Test
	void queuedConsumptionNoteBooksItsExitWhenApplied() throws Exception {
		TestDatabase.start();
		RestLogic logic = RestLogic.getInstance();
		StockLogic stock = StockLogic.getInstance();
		int stockId = stock.createStock("Ulei-" + System.nanoTime(), UnitsService.getInstance().addUnit("l-" + System.nanoTime()), 0, 0, 9, true);
		int depot = stock.addItem("Depozit-" + System.nanoTime(), "", "", "", "", false, "", "");
		stock.transaction.commit();
		stock.transaction.release();
		StockItem item = new StockItem();
		item.count = stockId;
		item.cost = 1.5;
		Timestamp time = new Timestamp(System.currentTimeMillis() - 3600_000L);
		int voucher = stock.addConsum(depot, time, new Vector<>(Arrays.asList(item)), true, 0, 1, "", -1);
		assertEquals(1.5, sheetExits(stockId), 1e-9);

		// the document the consumption note is queued under, read back by id
		int documentId = logic.insertRecord(voucher, time, "bon consum", true);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		Document2 document = logic.loadRecord(documentId);
		assertEquals(time, document.date, "the document's time is what DownloadThread prepares the stock for");
		assertTrue(logic.applyMovement(document), "a consumption document is applied");
		stock.transaction.commit();
		stock.transaction.release();
		assertEquals(3.0, sheetExits(stockId), 1e-9);
	}
}
