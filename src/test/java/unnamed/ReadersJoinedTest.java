package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestDatabase.one;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Back-office screens whose readers take a value under the name its producer fills: the sections
 * list (Nomenclator, Modificari, Sectii) shows each section's accounts, a line deleted from the
 * orders report (Centralizare comenzi) is the sale it shows, and the X report of a back-office user
 * with the sales by group on runs to its end.
 */
class ReadersJoinedTest {
	private static final String TAG = "rj" + Long.toString(System.nanoTime(), 36);

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		// the printers wired to the logic as AppStarter wires them
		RestLogic logic = RestLogic.getInstance();
		PrinterManager printers = PrinterManager.getInstance();
		printers.configStore = ProductManager.getInstance();
		printers.printerFilter = new RestLogicSource(logic);
		logic.clDaoFactory = printers;
	}

	@Test
	void theSectionsListShowsTheAccountsOfASection() throws Exception {
		// the Sectii tab of ModificationsPanel, accounts shown
		SectiiPanel panel = new SectiiPanel(true);
		panel.doStuff();
		SectiiPanel.getNume(panel).setText("Sectie " + TAG);
		SectiiPanel.getAnalitic(panel).setText("707." + TAG);
		SectiiPanel.getAnaliticTva(panel).setText("4427." + TAG);
		new SectionSaveAction(panel, panel).actionPerformed(null);
		int row = -1;
		for (int i = 0; i < panel.tm.data.size(); i++) {
			if (("Sectie " + TAG).equals(((CategoryItem) panel.tm.data.get(i)).name)) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		assertEquals("707." + TAG + "|4427." + TAG, panel.table.getValueAt(row, 1) + "|" + panel.table.getValueAt(row, 2));
	}

	@Test
	void aLineDeletedFromTheOrdersReportIsTheSaleItShows() throws Exception {
		int kept, deleted;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, 'A')");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + TAG + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + category + ", '" + TAG + "', 1, " + tva + ")");
			int soup = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Supa " + TAG + "', 'bucatarie', 1)");
			int cake = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Tort " + TAG + "', 'bucatarie', 1)");
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + TAG + "')");
			int table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '1', 0, 0, 1)");
			// a firm order (tip_order 1) closed now
			int order = TestDatabase.insert(c, "insert into orders (id_table, status, tip_order, opendate, closedate, fiscal) values (" + table + ", 4, 1, now(), now(), 'true')");
			kept = TestDatabase.insert(c, "insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, saledate) values (" + order + ", " + soup + ", 2, 15, 15, now())");
			deleted = TestDatabase.insert(c, "insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, saledate) values (" + order + ", " + cake + ", 1, 30, 30, now())");
		}
		// the report of today, as Raport shows it
		CentralizareComenziReport report = new CentralizareComenziReport();
		report.doStuff();
		report.refresh();
		Vector<ProductDocument> lines = CentralizareComenziReport.getDataItems(report);
		int row = -1;
		for (int i = 0; i < lines.size(); i++) {
			if (("Tort " + TAG).equals(lines.get(i).unit)) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		CentralizareComenziReport.getTablePrint(report).setRowSelectionInterval(row, row);
		// what Sterge (DeleteSelectedListener) does once the user confirms
		CentralizareComenziReport.getLogic(report).removeItems(CentralizareComenziReport.getTablePrint(report).getSelectedRows(), lines);
		assertEquals("0", one("select count(*) from sales where id = " + deleted));
		assertEquals("1", one("select count(*) from sales where id = " + kept));
	}

	@Test
	void theXReportWithTheSalesByGroupRunsToItsEnd() throws Exception {
		AccountRecord admin = AccessManager.getInstance().authenticate("admin", "admin");
		String logged = "select count(*) from user_log where id_user = " + admin.id + " and text = 'X '";
		String before = one(logged);
		AppSettings2 settings = AppSettings2.getInstance();
		boolean byGroup = settings.salesByGroup;
		try {
			settings.salesByGroup = true;
			// the X button of the touch map (XReportListener), for the administrator
			RestLogic logic = RestLogic.getInstance();
			logic.printXReport(1, admin, RestLogic.resolveLocationId(logic.getOrderItems(-1)));
		} finally {
			settings.salesByGroup = byGroup;
		}
		// the sales by group go to the report printers and the report is logged for its user
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(one(logged)));
	}
}
