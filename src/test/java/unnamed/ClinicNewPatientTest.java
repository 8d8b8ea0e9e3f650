package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.Date;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * The clinic's booking (Programari) for a patient typed in: "Pacient existent" unticked, Nume and
 * Prenume, Durata, Cauta, then a start ticked books the visit and clears the new patient's fields.
 */
class ClinicNewPatientTest {

	@Test
	void aTypedInPatientIsBookedOnTheTickedStart() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		String u = "np" + System.nanoTime();
		Date today = new Date();
		int medic;
		try (Connection c = TouchScreensTest.connect()) {
			medic = TestDatabase.insert(c, "insert into medici (nume, prenume, status) values ('Medic', '" + u + "', 1)");
			TestDatabase.insert(c, "insert into subcategories (label, status) values ('Cardiologie " + u + "', 1)");
			// today's schedule as ClinicaService.getFreeSlots reads it (day 7 for Sunday)
			TestDatabase.insert(c, "insert into program_medici (id_medic, ora_start, ora_stop, zi_saptamana, an, week) values (" + medic
					+ ", '08:00', '09:00', " + (today.getDay() == 0 ? 7 : today.getDay()) + ", "
					+ (DateUtils.getCalendarYear(today) + (DateUtils.getWeekOfYear(today) == 1 && DateUtils.getMonth(today) == 12 ? 1 : 0)) + ", "
					+ DateUtils.getWeekOfYear(today) + ")");
		}
		ProgramPanel panel = new ProgramPanel();
		panel.doStuff();
		JComboBox doctors = ProgramPanel.getMedic(panel);
		for (int i = 0; i < doctors.getItemCount(); i++) {
			if (((ClinicItem) doctors.getItemAt(i)).id == medic) {
				doctors.setSelectedIndex(i);
			}
		}
		ProgramPanel.getExistent(panel).doClick();
		ProgramPanel.getNume(panel).setText("Nou");
		ProgramPanel.getPrenume(panel).setText(u);
		ProgramPanel.getConsultatie(panel).setText("Prima consultatie " + u);
		ProgramPanel.getDurataText(panel).setText("30");
		TouchScreensTest.button(panel, "Cauta").doClick();
		ProgramPanel.getConvenabilModel(panel).setValueAt(Boolean.TRUE, 0, 1);

		assertEquals("08:00 30", TestDatabase.one("select to_char(data_vizita, 'HH24:MI') || ' ' || durata from vizite where id_medic = " + medic
				+ " and consultatie = 'Prima consultatie " + u + "'"));
		assertEquals("", ProgramPanel.getNume(panel).getText());
	}
}
