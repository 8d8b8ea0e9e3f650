package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestDatabase.one;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.ixsanix.restaurant.modules.contracte.TipContractePanel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.MagaziiPanel;
import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.tva.TvaPanel;

/**
 * The editors of the back office's "Nomenclator", "Setari" and "Stocuri" keep what they show: a
 * click on a VAT rate, a payment type or a category puts it in the form that Salveaza changes and
 * Sterge deletes, saved payment types are listed, a deleted warehouse leaves the list, contract
 * types are listed in name order, and the menu editor is offered as the tab of "Meniuri si
 * optiuni" that fills it, not alone.
 */
class EditorPanelsTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);

	@Test
	void aClickOnAVatRateLoadsItIntoTheForm() throws Exception {
		start();
		TvaPanel panel = new TvaPanel();
		panel.doStuff();
		TvaPanel.getCotaText(panel).setText("7");
		TvaPanel.getCodText(panel).setText(TAG);
		new TvaSaveListener(panel, panel).actionPerformed(null);
		press(panel.table, labels(panel.tm.data).indexOf(TAG));
		assertEquals("7.00 " + TAG, TvaPanel.getCotaText(panel).getText() + " " + TvaPanel.getCodText(panel).getText());
		assertEquals(TAG, TvaPanel.getEditableTva(panel).name);
	}

	@Test
	void aClickOnACategoryLoadsItIntoTheForm() throws Exception {
		start();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int section = TestDatabase.insert(c, "insert into categories (label, status) values ('Sectie " + TAG + "', 1)");
			int currency = TestDatabase.insert(c, "insert into valute (denumire, principala, paritate) values ('V" + TAG + "', 0, 1)");
			TestDatabase.insert(c, "insert into subcategories (id_category, label, status, cod_departament, id_valuta, comision, pret_kg) values ("
					+ section + ", 'Categorie " + TAG + "', 1, 'D1', " + currency + ", 0, 0)");
		}
		CategoriesPanel panel = new CategoriesPanel();
		panel.doStuff();
		press(panel.table, labels(panel.tm.data).indexOf("Categorie " + TAG));
		assertEquals("Categorie " + TAG, CategoriesPanel.getNume(panel).getText());
		assertEquals("Categorie " + TAG, CategoriesPanel.getToEdit(panel).label);
	}

	@Test
	void aDeletedWarehouseLeavesTheList() throws Exception {
		start();
		MagaziiPanel panel = new MagaziiPanel();
		panel.doStuff();
		MagaziiPanel.getMpText(panel).setText("Gestiune " + TAG);
		new SaveMagaziiListener(panel, new JPanel()).actionPerformed(null);
		press(panel.table, labels(panel.tm.data).indexOf("Gestiune " + TAG));
		// what Sterge does once the user confirms
		StockLogic.getInstance().deleteMagazie(MagaziiPanel.getToEdit(panel).getId());
		assertEquals("0", one("select status from magazii where label = 'Gestiune " + TAG + "'"));
		assertEquals(-1, labels(panel.getRows()).indexOf("Gestiune " + TAG));
	}

	@Test
	void aSavedPaymentTypeIsListedAndAClickLoadsIt() throws Exception {
		start();
		TipPlataPanel panel = new TipPlataPanel();
		panel.doStuff();
		TipPlataPanel.getMpText(panel).setText("Card " + TAG);
		TipPlataPanel.getCodText(panel).setText("2");
		new PaymentTypeSaveListener(panel, panel).actionPerformed(null);
		int row = labels(panel.tm.data).indexOf("Card " + TAG);
		assertTrue(row >= 0);
		press(panel.table, row);
		assertEquals("Card " + TAG, TipPlataPanel.getEditableTipPlata(panel).label);
	}

	@Test
	void contractTypesAreListedInNameOrder() throws Exception {
		start();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament) values ('Zilnic " + TAG + "', 1, 1)");
			TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament) values ('Anual " + TAG + "', 1, 365)");
		}
		TipContractePanel panel = new TipContractePanel();
		panel.doStuff();
		List<String> names = labels(panel.tm.data);
		assertTrue(names.indexOf("Anual " + TAG) >= 0);
		assertTrue(names.indexOf("Anual " + TAG) < names.indexOf("Zilnic " + TAG));
	}

	@Test
	void theMenuEditorIsATabOfMenusAndOptionsNotAPanelOfTheTree() throws Exception {
		start();
		assertEquals("0", one("select count(*) from gui_panels where classname = 'ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel'"));
		assertEquals("1", one("select count(*) from gui_panels where classname = 'ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriHolderPanel'"));
	}

	private static void start() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
	}

	/** A left press on the row, as a click gives it, handed to the listeners the panel put on its table. */
	static void press(JTable table, int row) {
		Rectangle r = table.getCellRect(row, 0, true);
		MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
				r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : table.getMouseListeners()) {
			if (!l.getClass().getName().startsWith("javax.")) {
				l.mousePressed(e);
			}
		}
	}

	/** The name of each row (a VAT rate by its register code). */
	private static List<String> labels(Vector rows) {
		List<String> out = new ArrayList<String>();
		for (Object row : rows) {
			out.add(row instanceof TvaRate ? ((TvaRate) row).name : row.toString());
		}
		return out;
	}
}
