package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaListPanel;
import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.clienti.gui.PersJuridicaReport;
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
}
