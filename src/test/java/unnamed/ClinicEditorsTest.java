package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.ComisionMediciReport;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.restaurant.gui.clinica.MedicPanel;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The clinic's editors keep what they are given: a diagnosis saved with its code (a text such as
 * J06.9) is found by that code, and a doctor saved from his form is listed, for the doctors'
 * percentages and schedules too. The doctors' commission report lists a doctor's sale under its
 * product's category with that category's percentage, and previews it.
 */
class ClinicEditorsTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);

	@Test
	void aDiagnosisIsSavedWithItsCodeAndFoundByIt() throws Exception {
		TestDatabase.start();
		DiagnosticePanel panel = new DiagnosticePanel();
		panel.doStuff();
		DiagnosticePanel.getDiagnosticField(panel).setText("Rinofaringita " + TAG);
		DiagnosticePanel.getCod(panel).setText("J06." + TAG);
		new DiagnosticSaveAction(panel).actionPerformed(null);
		assertEquals("Rinofaringita " + TAG, ClinicaService.getInstance().findByCode("J06." + TAG).name);
	}

	@Test
	void aSavedDoctorIsListed() throws Exception {
		TestDatabase.start();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into functie (name) values ('Pediatru " + TAG + "')");
		}
		MedicPanel panel = new MedicPanel();
		panel.doStuff();
		for (int i = 0; i < MedicPanel.getSpecializareCombo(panel).getItemCount(); i++) {
			if (String.valueOf(MedicPanel.getSpecializareCombo(panel).getItemAt(i)).equals("Pediatru " + TAG)) {
				MedicPanel.getSpecializareCombo(panel).setSelectedIndex(i);
			}
		}
		MedicPanel.getNumeField(panel).setText("Ionescu " + TAG);
		MedicPanel.getPrenumeField(panel).setText("Ana");
		new MedicSaveListener(panel).actionPerformed(null);
		boolean listed = false;
		for (Object row : MedicPanel.getMediciTable(panel).data) {
			listed |= ((ClinicItem) row).nume.equals("Ionescu " + TAG);
		}
		assertTrue(listed);
	}

	/**
	 * Raport of "Comision medici" for the user of a doctor who has 10% on the category Clinica and 20%
	 * on Farmacie (subcategory Medicamente): today's sale of 3 consultations at 50 (subcategory
	 * Consultatii of Clinica).
	 */
	private static ComisionMediciReport commissionReport() throws Exception {
		TestDatabase.start();
		String u = TAG + System.nanoTime();
		int user;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			user = TouchScreensTest.waiter(c, "medic" + u, "1234", "M" + u);
			int medic = TestDatabase.insert(c, "insert into medici (nume, prenume, status) values ('Medic', '" + u + "', 1)");
			TestDatabase.insert(c, "insert into medici_users (id_medic, id_user) values (" + medic + ", " + user + ")");
			int clinic = TestDatabase.insert(c, "insert into categories (label, status) values ('Clinica " + u + "', 1)");
			int other = TestDatabase.insert(c, "insert into categories (label, status) values ('Farmacie " + u + "', 1)");
			TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + other + ", 'Medicamente " + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + clinic + ", 'Consultatii " + u + "', 1)");
			int product = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Consult " + u + "', 1)");
			TestDatabase.insert(c, "insert into procente (id_medic, id_category, procent) values (" + medic + ", " + clinic + ", 10)");
			TestDatabase.insert(c, "insert into procente (id_medic, id_category, procent) values (" + medic + ", " + other + ", 20)");
			int order = TestDatabase.insert(c, "insert into orders (id_user, status, opendate, closedate) values (" + user + ", 2, now(), now())");
			TestDatabase.insert(c, "insert into sales (id_order, id_product, quantity_float, ppu, id_user2) values (" + order + ", " + product + ", 3, 50, " + user + ")");
		}
		AccessManager.getInstance().reload();
		ComisionMediciReport report = new ComisionMediciReport();
		report.doStuff();
		JComboBox medics = TouchScreensTest.all(report).stream().filter(c -> c instanceof JComboBox).map(c -> (JComboBox) c).findFirst().get();
		for (int i = 0; i < medics.getItemCount(); i++) {
			if (((StockRecord) medics.getItemAt(i)).id == user) {
				medics.setSelectedIndex(i);
			}
		}
		TouchScreensTest.button(report, "Raport").doClick();
		return report;
	}

	@Test
	void theCommissionReportListsASaleUnderItsProductsCategory() throws Exception {
		ComisionMediciReport report = commissionReport();
		assertTrue(report.data.size() > 0);
		for (Object row : report.data) {
			assertTrue(((ReportItem) row).code.startsWith("Consultatii " + TAG), ((ReportItem) row).code);
		}
	}

	@Test
	void theCommissionReportTakesTheSalesCategoryPercentOnce() throws Exception {
		ComisionMediciReport report = commissionReport();
		assertEquals(1, report.data.size());
		assertEquals(150, ((ReportItem) report.data.get(0)).minimum, 1e-9);
		assertEquals(15, ((ReportItem) report.data.get(0)).maximum, 1e-9);
	}

	/** Preview of the commission report renders the A4 report of conf/A4Report.txt, listing the sale, to a PDF. */
	@Test
	void theCommissionReportPreviewRendersItsA4Report() throws Exception {
		ComisionMediciReport report = commissionReport();
		InvoiceReportsTest.a4Template();
		File pdf = new File(FileUtils.getTempDir(), "A4report.pdf");
		pdf.delete();
		TouchScreensTest.button(report, "Preview").doClick();
		String fo = new String(Files.readAllBytes(Paths.get(FileUtils.getTempDir(), "A4report.fo")));
		assertTrue(pdf.length() > 0 && fo.contains("Consult " + TAG), fo);
	}
}
