package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.IllegalComponentStateException;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaListPanel;
import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.clienti.gui.PersJuridicaReport;
import ro.ixsanix.restaurant.modules.counterclienti.gui.CounterPanel;
import ro.prinezo.android.foodtablet.Enums;

/**
 * The lists of natural persons (Lista persoane fizice, Raport persoane fizice and its Excel file, the
 * search of the cards module and of the clinic's patient field) show each person ClientManager finds
 * under the column that names the value; "Modifica" on a row of the report opens that person's form.
 */
class PersonsListsTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);

	@BeforeAll
	static void twoPersons() throws Exception {
		TestDatabase.start();
		ClientManager clients = ClientManager.getInstance();
		// Popescu with the identity card the person form saves, Ionescu without an act, as the import adds them
		int card = clients.addBuletin("BV", "1800325080016", "123456", "", new Date(), new Date());
		clients.addPersFizica("Popescu" + TAG, "Ion", "", "Brasov", card, -1, "", "", "", "", "", "", "", "", new Date(0), new Date(0), "");
		clients.addPersFizica("Ionescu" + TAG, "Maria", "", "Iasi", -1, -1, "", "", "", "", "", "", "", "", new Date(0), new Date(0), "");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		clients.flush();
	}

	private static String rows(ListTableModel model, Vector data) {
		model.setData(data);
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < model.getRowCount(); r++) {
			b.append("[");
			for (int c = 0; c < model.getColumnCount(); c++) {
				b.append(c > 0 ? "|" : "").append(model.getValueAt(r, c));
			}
			b.append("]");
		}
		return b.toString();
	}

	@Test
	void everyListShowsNameAddressAndAct() throws Exception {
		Hashtable criteria = new Hashtable();
		criteria.put("Nume", TAG);
		String four = "[Ionescu" + TAG + "|Maria|Iasi |][Popescu" + TAG + "|Ion|Brasov |CI BV 123456 ]";
		PersFizicaListPanel list = new PersFizicaListPanel();
		ListTableModel model = list.createTableModel();
		Vector mine = new Vector();
		for (Object o : list.getRows()) {
			if (((Enums) o).client.getFullNameLowerCase().contains(TAG)) {
				mine.add(o);
			}
		}
		assertEquals(four, rows(model, mine));
		PersFizicaReport report = new PersFizicaReport();
		Vector found = report.queryData(criteria);
		assertEquals(four, rows(report.createTableModel(), found));
		// the cards module's report and the patient search: Nume si prenume, CNP/act, Adresa
		ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport cards = new ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport();
		assertEquals("[Ionescu" + TAG + " Maria||Iasi ][Popescu" + TAG + " Ion|CI BV 123456 |Brasov ]", rows(cards.createTableModel(), cards.queryData(criteria)));
		// the report's Excel file
		WritableWorkbook wb = Workbook.createWorkbook(new java.io.ByteArrayOutputStream());
		WritableSheet sheet = wb.createSheet("Persoane fizice", 0);
		new PersFizicaReportExporter(report).writeRow(found.elementAt(1), sheet, 0);
		assertEquals("Popescu" + TAG + "|Ion|Brasov |CI BV 123456 ", sheet.getCell(0, 0).getContents() + "|" + sheet.getCell(1, 0).getContents() + "|"
				+ sheet.getCell(2, 0).getContents() + "|" + sheet.getCell(3, 0).getContents());
	}

	@Test
	void aPersonOfTheReportOpensOnItsForm() throws Exception {
		Hashtable criteria = new Hashtable();
		criteria.put("Nume", "popescu" + TAG);
		Enums row = (Enums) new PersFizicaReport().queryData(criteria).elementAt(0);
		ClientiPanel panel = new ClientiPanel();
		panel.userLogInterface = text -> { };
		panel.doStuff();
		// Modifica on the report's row
		panel.selectPhysicalPerson(row);
		java.lang.reflect.Field f = ClientiPanel.class.getDeclaredField("fizicAddEdit");
		f.setAccessible(true);
		ro.ixsanix.clienti.gui.PersFizicaAddEditPanel form = (ro.ixsanix.clienti.gui.PersFizicaAddEditPanel) f.get(panel);
		assertEquals("Popescu" + TAG + " Ion", form.namePanel.numeField.getText() + " " + form.namePanel.prenumeField.getText());
	}

	/** Remembers the popup menu made last (the test is headless: a menu pressed open is built, then cannot show). */
	public static class MenuSeen extends BasicPopupMenuUI {
		static JPopupMenu menu;

		public static ComponentUI createUI(JComponent c) {
			menu = (JPopupMenu) c;
			return new MenuSeen();
		}
	}

	private static String menuOf(AbstractButton button) {
		MenuSeen.menu = null;
		try {
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		} catch (IllegalComponentStateException notShowing) {
		}
		StringBuilder b = new StringBuilder();
		for (Component item : MenuSeen.menu.getComponents()) {
			b.append(((JMenuItem) item).getText()).append('|');
		}
		return b.toString();
	}

	/** "Colecteaza date contact" of both reports and "Import clienti" of the persons report open their menus when pressed. */
	@Test
	void theContactAndImportButtonsOpenTheirMenus() throws Exception {
		Object ui = UIManager.get("PopupMenuUI");
		UIManager.put("PopupMenuUI", MenuSeen.class.getName());
		try {
			PersFizicaReport persons = new PersFizicaReport();
			assertEquals("Export XLS|Export email TXT|Export telefon fix CSV|Export telefoane mobile TXT|Corecteaza numerele de telefon|Trimite SMS|",
					menuOf(TouchScreensTest.button(persons, "Colecteaza date contact")));
			assertEquals("Import din EXCEL|", menuOf(TouchScreensTest.button(persons, "Import clienti")));
			assertEquals("Export XLS|Export email TXT|Export telefon fix TXT|Export telefoane mobile TXT|",
					menuOf(TouchScreensTest.button(new PersJuridicaReport(), "Colecteaza date contact")));
		} finally {
			UIManager.put("PopupMenuUI", ui);
		}
	}

	/**
	 * "Import clienti" -> "Import din EXCEL" of the persons report with an .xls of two card holders (card, cod CAS,
	 * prenume, nume, disponibil), run on a display (xvfb-run) by CardImport since its file, date format and promotion are
	 * asked in dialogs: both are stored, their cards on the chosen promotion, their accounts loaded with the balance.
	 */
	@Test
	void theCardImportStoresTheHoldersOnTheChosenPromotion(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		String tag = Long.toString(System.nanoTime(), 36);
		TestDatabase.insertId("insert into promotions (label, status, type, public_promotion) values (?, 1, 1, 'false') returning id", "Card" + tag);
		File xls = dir.resolve("clienti.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("Clienti", 0);
		String[][] rows = { { "card", "cod CAS", "prenume", "nume", "disponibil" }, { "1001" + tag, "CAS01", "Dan", "Vasile" + tag, "50" },
				{ "1002" + tag, "CAS02", "Ana", "Radu" + tag, "75" } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		wb.write();
		wb.close();
		onDisplay(dir, CardImport.class, xls.getPath(), "Card" + tag);
		Hashtable criteria = new Hashtable();
		criteria.put("Nume", tag);
		PersFizicaReport report = new PersFizicaReport();
		assertEquals("[Radu" + tag + "|Ana| |][Vasile" + tag + "|Dan| |]", rows(report.createTableModel(), report.queryData(criteria)));
		assertEquals("1001" + tag + " 50, 1002" + tag + " 75", TestDatabase.one("select string_agg(pc.card || ' ' || (select sum(valoare) from cont_client cc"
				+ " where cc.id_client = pc.id_client), ', ' order by pc.card) from promotii_clienti pc join promotions p on p.id = pc.id_promotie where p.label = 'Card" + tag + "'"));
	}

	/** Runs main with args in a second JVM on a display of xvfb-run, its output in dir/out.txt, and waits for it to end. */
	static void onDisplay(Path dir, Class<?> main, String... args) throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Vector<String> command = new Vector<>(java.util.List.of("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java", "-cp", cp,
				"-Dtest.db=" + TestDatabase.NAME, main.getName()));
		command.addAll(java.util.List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		boolean ended = p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS);
		p.descendants().forEach(ProcessHandle::destroyForcibly);
		assertTrue(ended, "the import did not end");
		// the persons it stored are read again here
		ClientManager.getInstance().flush();
	}

	/**
	 * "Incarca clienti din excel" of the counter screen (counterclienti) with an .xls of a header row, Popa Andrei, Dima Elena
	 * and a row without a name, its file chooser answered by CounterImport on a display: both persons are stored as clients.
	 */
	@Test
	void theCounterImportStoresThePersonsAsClients(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		String tag = Long.toString(System.nanoTime(), 36);
		File xls = dir.resolve("clienti.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("Clienti", 0);
		String[][] rows = { { "Nume", "Prenume", "Mobil", "Email", "Localitate" }, { "Popa" + tag, "Andrei", "0722000001", "", "Iasi" },
				{ "Dima" + tag, "Elena", "0722000002", "", "Iasi" }, { "", "Fara nume " + tag, "0722000003", "", "Iasi" } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		wb.write();
		wb.close();
		onDisplay(dir, CounterImport.class, xls.getPath());
		Hashtable criteria = new Hashtable();
		criteria.put("Nume", tag);
		PersFizicaReport report = new PersFizicaReport();
		assertEquals("[Dima" + tag + "|Elena|Iasi |][Popa" + tag + "|Andrei|Iasi |]", rows(report.createTableModel(), report.queryData(criteria)));
	}

	/** Builds the counter screen as its module does, presses "Incarca clienti din excel" and chooses the .xls args[0]. */
	public static class CounterImport {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			CardImport.answer(args[0], "OK");
			CounterPanel counter = new CounterPanel();
			counter.doStuff();
			TouchScreensTest.button(counter, "Incarca clienti din excel").doClick();
			System.exit(0);
		}
	}

	/** Presses "Import clienti" -> "Import din EXCEL" and answers each dialog: the .xls args[0], the date format kept, the promotion args[1], OK. */
	public static class CardImport {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			answer(args[0], args[1]);
			UIManager.put("PopupMenuUI", MenuSeen.class.getName());
			menuOf(TouchScreensTest.button(new PersFizicaReport(), "Import clienti"));
			((JMenuItem) MenuSeen.menu.getComponent(0)).doClick();
			System.exit(0);
		}

		/** Answers, every 300 ms, a file chooser showing with the file, else a button showing named with button or OK. */
		static void answer(String file, String button) {
			new javax.swing.Timer(300, e -> {
				for (Window w : Window.getWindows()) {
					for (Component c : w instanceof Dialog && w.isShowing() ? TouchScreensTest.all((Container) w) : new Vector<Component>()) {
						if (c instanceof JFileChooser) {
							((JFileChooser) c).setSelectedFile(new File(file));
							((JFileChooser) c).approveSelection();
							return;
						} else if (c instanceof AbstractButton && (((AbstractButton) c).getText().contains(button) || "OK".equals(((AbstractButton) c).getText()))) {
							((AbstractButton) c).doClick();
							return;
						}
					}
				}
			}).start();
		}
	}
}
