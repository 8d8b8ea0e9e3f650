package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.ixsanix.restaurant.gui.clinica.ClinicaMainPanel;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The clinic's analyses, with the settings and reference-value attributes a new database ships: an
 * analysis chosen with "Alegere analize" on the clinic order of a patient is listed by the analyses
 * report (AnalizeReport's Raport) with its reference values, and keeps the result typed into it.
 */
class ClinicAnalysesTest {
	private static final String U = "can" + System.nanoTime();

	@Test
	void anAnalysisChosenOnTheOrderIsListedWithItsReferenceValuesAndResult() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		int tableId, patient;
		try (Connection c = TouchScreensTest.connect()) {
			TouchScreensTest.waiter(c, U, "1234", "C" + U);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + U + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + U + "', 0, 1, 1)");
			// an analysis in the section the shipped setting names, its reference values under the shipped attributes
			String section = TestDatabase.one("select min(id) from categories where label = 'Analize'");
			int category = section != null ? Integer.parseInt(section) : TestDatabase.insert(c, "insert into categories (cod, label, status) values (1, 'Analize', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", 'Biochimie " + U + "', 1)");
			int product = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, status) values (" + sub + ", 1, 'Glicemie " + U + "', 'Glicemie " + U + "', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 15, 'Glicemie', 1)");
			c.createStatement().executeUpdate("insert into mapping_product_attribute (id_product, id_attribute, value) select " + product
					+ ", id, case label when 'Valoare minima' then '70' else '110' end from product_attribute where label in ('Valoare minima', 'Valoare maxima')");
			int person = TestDatabase.insert(c, "insert into persoane_fizice (nume, prenume, status, idbuletin, idpasaport) values ('Popescu', '" + U + "', 1, -1, -1)");
			patient = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
		}
		AccessManager.getInstance().reload();

		// the clinic order screen, the operator logged in on the table
		TouchMain2.locations = new Vector();
		TouchMain2.orderTypes = new Vector();
		ClinicaMainPanel main = new ClinicaMainPanel();
		main.doStuff();
		main.waitersPanel.tipLocatie = 1;
		main.selectTable(RestLogic.getInstance().findTable(tableId));
		TouchScreensTest.waiterButton(main.waitersPanel, "login-" + U).doClick();
		TouchScreensTest.press(main.waitersPanel, "1", "2", "3", "4", "OK");
		ClinicOrderPanel screen = (ClinicOrderPanel) main.orderPanel;
		// "Alegere analize" (ChooseAnalysesListener, whose modal dialog can't open headless): its
		// chooser with the analysis ticked, then each chosen product added to the order
		ProductSelectionPanel chooser = new ProductSelectionPanel();
		for (Component box : TouchScreensTest.all(chooser)) {
			if (box instanceof JCheckBox && ((JCheckBox) box).getText().equals("Glicemie " + U)) {
				((JCheckBox) box).doClick();
			}
		}
		screen.prepareAnalysesSelection();
		for (Object p : chooser.chosenProducts) {
			screen.addAnalysis((Product) p, chooser);
		}
		// the patient, as "Pacient" sets it
		screen.logic.setOrderClient(screen.order, patient, "");

		AnalizeReport report = new AnalizeReport();
		report.doStuff();
		TouchScreensTest.button(report, "Raport").doClick();
		// the result typed into its Rezultat cell, then Raport again
		AnalizeReport.getTableModel(report).setValueAt(130.0, row(report), 2);
		TouchScreensTest.button(report, "Raport").doClick();
		ListTableModel model = AnalizeReport.getTableModel(report);
		int row = row(report);
		assertEquals("Popescu " + U + " | 130.0 | " + AppUtils.formatMoney6(70) + " - " + AppUtils.formatMoney6(110),
				model.getValueAt(row, 0) + " | " + model.getValueAt(row, 2) + " | " + model.getValueAt(row, 3));
	}

	/** The report's row of this test's analysis. */
	private static int row(AnalizeReport report) {
		ListTableModel model = AnalizeReport.getTableModel(report);
		for (int i = 0; i < model.getRowCount(); i++) {
			if (("Glicemie " + U).equals(model.getValueAt(i, 1))) {
				return i;
			}
		}
		throw new AssertionError("the analysis is not listed: " + model.getRowCount() + " rows");
	}
}
