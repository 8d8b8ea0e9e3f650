package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ro.ixsanix.stocks.gui.RaportModificariPretPanel;

/**
 * Stocuri > "Modificari de pret", as AccessManager.fillTabs opens it: Raport lists the stock's two
 * price changes (modificari_pret rows, as the price change stores them), and a price typed in the
 * table is saved to its change's row.
 */
class PriceChangesReportTest {

	@Test
	void raportListsBothChangesAndAnEditedPriceIsSavedToItsRow() throws Exception {
		TestDatabase.start();
		String stock = "Cafea boabe " + System.nanoTime();
		int recent, id;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			id = TestDatabase.insert(c, "insert into stocks (label, status, sell_price, descarca_stoc, last_updated) values ('" + stock + "', 1, 13, 1, now())");
			TestDatabase.insert(c, "insert into modificari_pret (id_stock, pret_vz, dateadd, old_price) values (" + id + ", 12, now() - interval '1 day', 7.5)");
			recent = TestDatabase.insert(c, "insert into modificari_pret (id_stock, pret_vz, dateadd, old_price) values (" + id + ", 13, now() - interval '1 hour', 12)");
		}
		RaportModificariPretPanel panel = new RaportModificariPretPanel();
		panel.doStuff();
		DateRangePanel2 dates = (DateRangePanel2) panel.dateSelector;
		dates.selectPeriod();
		dates.setStart(new Date(System.currentTimeMillis() - 2 * 86400000L));
		dates.setStop(new Date(System.currentTimeMillis() + 3600000L));
		panel.loadData();
		StringBuilder listed = new StringBuilder();
		int last = -1;
		for (int r = 0; r < panel.tableModel.getRowCount(); r++) {
			if (stock.equals(panel.tableModel.getValueAt(r, 0))) {
				listed.append(panel.tableModel.getValueAt(r, 1)).append(' ');
				last = r;
			}
		}
		assertEquals(AppUtils.formatMoney2(12) + " " + AppUtils.formatMoney2(13) + " ", listed.toString());
		panel.tableModel.setValueAt("14", last, 1);
		assertEquals("14", TestDatabase.one("select pret_vz::numeric::text from modificari_pret where id = " + recent).replaceAll("\\.0+$", ""));
		// the stock's sale price follows its last change up to now (the edited date moves to 06:00 of its day)
		assertEquals(TestDatabase.one("select pret_vz::numeric::text from modificari_pret where id_stock = " + id + " and dateadd <= now() order by dateadd desc, id desc limit 1"), TestDatabase.one("select sell_price::numeric::text from stocks where id = " + id));
	}
}
