package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.restaurant.gui.clinica.MedicPanel;

/**
 * The clinic's editors keep what they are given: a diagnosis saved with its code (a text such as
 * J06.9) is found by that code, and a doctor saved from his form is listed, for the doctors'
 * percentages and schedules too.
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
}
