package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.print.gui.PrintersPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.android.printserver.RealImplPrintServer;

/**
 * Printing by the printer mapping of this computer (the one named by -name): its file printers,
 * configured through printerDirect2DeviceConfiguration and mapped on the printers panel once the
 * program runs, get the order ticket of the section mapped at the location (printer_categories) and
 * the bill of the location (mapping_printer_nota), sent from the touch screen or from a tablet
 * through the print server; another computer's printer with the same mapping gets nothing.
 */
class PrinterMappingTest {
	static String u = "pm" + System.nanoTime(), before;
	static File out = new File("target/test-run/" + u).getAbsoluteFile();
	static int waiter, table, product, sub, cat;

	@BeforeAll
	static void printersOfThisComputer() throws Exception {
		TestDatabase.start();
		Path conf = new File("conf").getAbsoluteFile().toPath();
		try (Stream<Path> files = Files.list(conf)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(p)) {
					Files.copy(p, new File("target/test-run/conf", p.getFileName().toString()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		out.mkdirs();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		waiter = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int loc = TestDatabase.insert(c, "insert into locations (status, name, cod) values (1, '" + u + "', '" + u + "')");
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + loc + ", '" + u + "', 0, 0, 1)");
			cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", '" + u + "', 1, " + tva + ")");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, sectie_label, status) values (" + sub + ", 7, 'Supa " + u + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 12.5, '" + u + "', 1)");
			int here = TestDatabase.insert(c, "insert into network (name) values ('" + u + "')");
			int other = TestDatabase.insert(c, "insert into network (name) values ('other" + u + "')");
			for (String[] p : new String[][] { { "Nota", "" + here }, { "Bar", "" + here }, { "Alta", "" + other } }) {
				int id = TestDatabase.insert(c, "insert into printers (label, classname, id_machine, printer_connection_type) values ('" + p[0] + u + "', 'DirectNewAsciiPrinter', " + p[1] + ", 'DIRECTLY_TO_DEVICE')");
				if (p[0].equals("Alta")) {
					// mapped on the other computer
					TestDatabase.insert(c, "insert into mapping_printer_nota (id_printer, id_locatie) values (" + id + ", " + loc + ")");
				}
			}
			// the default payment type goes to the cash register, as a till's does (no cash register is connected here)
			if (PaymentTypeService.getInstance().findDefault() == null) {
				TestDatabase.insert(c, "insert into tip_plata (name, status, is_default, map_ecr) values ('" + u + "', 1, 1, '1')");
			}
		}
		ConfigManager config = ConfigManager.getInstance();
		before = config.getStringOrDefault("printerDirect2DeviceConfiguration", "");
		config.setConfigValueSafe("printerDirect2DeviceConfiguration", "Nota" + u + "=file:" + out + "/nota-%%date%%.txt,Bar" + u + "=file:" + out
				+ "/bar-%%date%%.txt,Alta" + u + "=file:" + out + "/alta-%%date%%.txt");
		AppSettings2.getInstance().load();
		// as AppBootstrap names the computer after -name and AppStarter wires the printers
		AppUtils.label = u;
		RestLogic logic = RestLogic.getInstance();
		PrinterManager printers = PrinterManager.getInstance();
		printers.discoverPrinters();
		printers.configStore = ProductManager.getInstance();
		printers.printerFilter = new RestLogicSource(logic);
		logic.clDaoFactory = printers;
		// this computer's mappings, ticked on the printers panel (Imprimante) and saved, as a user does once the program runs
		PrintersPanel panel = new PrintersPanel();
		for (Component k : TouchScreensTest.all(panel)) {
			if (k instanceof JTable) {
				JTable grid = (JTable) k;
				grid.setValueAt(Boolean.TRUE, row(grid, u + "-" + u), grid.getColumnModel().getColumnIndex("Bar" + u));
				grid.setValueAt(Boolean.TRUE, row(grid, "Note-" + u), grid.getColumnModel().getColumnIndex("Nota" + u));
			}
		}
		for (Component k : TouchScreensTest.all(panel)) {
			if (k instanceof JButton && UiStrings.salveaza.equals(((JButton) k).getText())) {
				((JButton) k).doClick();
			}
		}
	}

	static int row(JTable grid, String label) {
		for (int r = 0; r < grid.getRowCount(); r++) {
			if (label.equals(grid.getValueAt(r, 0))) {
				return r;
			}
		}
		throw new IllegalStateException("no row " + label);
	}

	@AfterAll
	static void restore() {
		ConfigManager.getInstance().setConfigValueSafe("printerDirect2DeviceConfiguration", before);
		AppSettings2.getInstance().load();
	}

	/** The touch screen: table, waiter, a product, Marcaj, then Nota. */
	@Test
	void theTouchScreensTicketAndBillReachThePrintersMappedForThisComputer() throws Exception {
		RestLogic logic = RestLogic.getInstance();
		PriceInfo t = logic.findTable(table);
		Order order = TestDatabase.sendLine(table, waiter, product, 2.0, 12.5);
		// the bill, though its payment type is mapped to a cash register: none is connected to print in its place
		logic.printOrder(order, t, (AbstractPrinter) null);
		assertPrinted();
	}

	/** A tablet's ticket and bill, through the print server (gson-rmi, dates in gsonPrintServerDateFormat). */
	@Test
	void thePrintServersTicketAndBillReachTheSamePrinters() throws Exception {
		int port = TestDatabase.freePort();
		RealImplPrintServer.getFirstInstance("tcp://localhost:33335", "print_client", "print_server", port);
		String format = AppSettings2.getInstance().gsonPrintServerDateFormat;
		GsonRmiClient tablet = new GsonRmiClient(format);
		Object order = GsonRmiClient.json("{'id':601,'start_date':'" + new SimpleDateFormat(format).format(new Date()) + "','id_user':{'id':" + waiter + "},'protocol':false}");
		// the product as the note server's getProduse hands it out: cod_extern is products.cod
		Object items = GsonRmiClient.json("[{'id':1,'quantity':2,'pret_original':12.5,'pret_redus':12.5,'mod_preparare':'','platouNr':0,'id_produs':{'id':" + product
				+ ",'nume':'Supa','cod_extern':'7','id_categorie':{'id':" + sub + ",'id_sectie':{'id':" + cat + "}}}}]");
		Object plati = GsonRmiClient.json("[{'id':1,'val_platita':25,'tip_plata':{'id':1,'nume':'Numerar'}}]");
		assertEquals("true", tablet.call(port, "print_server", "printBonMarcaj", order, u, u, items, ""));
		assertEquals("true", tablet.call(port, "print_server", "printNota", order, u, u, items, true, 0, null, plati, ""));
		assertPrinted();
	}

	/** The ticket went to Bar and the bill to Nota, both of this computer, and nothing to Alta. */
	static void assertPrinted() throws Exception {
		String bar = read("bar-"), nota = read("nota-");
		assertTrue(bar.contains("2.000 * Supa " + u), "ticket: " + bar);
		assertTrue(nota.contains("NOTA DE PLATA") && nota.contains("Supa " + u) && nota.matches("(?s).*TOTAL +25\\.00.*"), "bill: " + nota);
		assertEquals(0, out.list((d, n) -> n.startsWith("alta-")).length, "another computer's printer printed");
		for (File f : out.listFiles()) {
			f.delete();
		}
	}

	/** The files a printer wrote (waiting for its print queue), joined. */
	static String read(String prefix) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 50 && sb.length() == 0; i++) {
			Thread.sleep(100);
			for (File f : out.listFiles((d, n) -> n.startsWith(prefix))) {
				sb.append(new String(Files.readAllBytes(f.toPath())));
			}
		}
		return sb.toString();
	}
}
