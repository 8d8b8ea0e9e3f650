package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The clinic's appointments (Programari): a press on a row of the day's list opens its menu, whose
 * "Istoric pacient" shows that patient, "Tipareste programari medic" prints the doctor's day from the
 * conf templates and "Anuleaza" cancels that visit only.
 */
class ClinicProgramTest {
	private static final String U = "cp" + System.nanoTime();

	@Test
	void theRowMenuShowsTheHistoryPrintsTheDoctorsDayAndCancelsThatVisitOnly() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		int medic, his, hers;
		try (Connection c = TouchScreensTest.connect()) {
			// with a birth date, as the person forms and imports write one; her client row before his,
			// so his client id is not his person id
			String person = "insert into persoane_fizice (nume, prenume, status, idbuletin, idpasaport, data_nasterii_text) values (";
			int popescu = TestDatabase.insert(c, person + "'Popescu', 'Ion " + U + "', 1, -1, -1, '1980-05-01')");
			int ionescu = TestDatabase.insert(c, person + "'Ionescu', 'Maria " + U + "', 1, -1, -1, '1985-03-02')");
			TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + ionescu + ")");
			TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + popescu + ")");
			medic = TestDatabase.insert(c, "insert into medici (nume, prenume, status) values ('Georgescu', 'Ana " + U + "', 1)");
			int specialty = TestDatabase.insert(c, "insert into subcategories (label, status) values ('Cardiologie " + U + "', 1)");
			// the visits as the booking writes them (status 1, the end as the text of a timestamp)
			String visit = "insert into vizite (id_pacient, id_medic, id_specialitate, data_vizita, durata, stopvizita, status, consultatie) values (";
			his = TestDatabase.insert(c, visit + popescu + ", " + medic + ", " + specialty + ", current_date + time '08:00', 30, (current_date + time '08:30')::timestamptz::text, 1, 'Consult cardiologic')");
			hers = TestDatabase.insert(c, visit + ionescu + ", " + medic + ", " + specialty + ", current_date + time '08:40', 30, (current_date + time '09:10')::timestamptz::text, 1, 'Control')");
		}
		// the shipped templates, in the run folder's conf/ as the program has them
		for (String template : new String[] { "program.txt", "linie_program.txt" }) {
			Files.copy(new File("conf", template).toPath(), new File("target/test-run/conf", template).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ProgramPanel panel = new ProgramPanel();
		panel.doStuff();
		// the doctor chosen in the list's filter, Filtreaza
		JComboBox doctors = ProgramPanel.getMedicFiltru(panel);
		for (int i = 0; i < doctors.getItemCount(); i++) {
			if (doctors.getItemAt(i) instanceof ClinicItem && ((ClinicItem) doctors.getItemAt(i)).id == medic) {
				doctors.setSelectedIndex(i);
			}
		}
		TouchScreensTest.button(panel, "Filtreaza").doClick();
		assertEquals(2, ProgramPanel.getModel(panel).getRowCount());

		// Istoric pacient: his details panel (its modal dialog can't open headless)
		ClientDetailsPanel[] history = new ClientDetailsPanel[1];
		AWTEventListener built = e -> {
			if (((ContainerEvent) e).getContainer() instanceof ClientDetailsPanel) {
				history[0] = (ClientDetailsPanel) ((ContainerEvent) e).getContainer();
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(built, AWTEvent.CONTAINER_EVENT_MASK);
		try {
			assertThrows(HeadlessException.class, () -> TouchScreensTest.button(menu(panel, 0), "Istoric pacient").doClick());
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(built);
		}
		assertTrue(labels(history[0]).contains("|Popescu Ion " + U + "|"), labels(history[0]));

		// Tipareste programari medic: programari_1.fo, which FOP renders
		File fo = new File("programari_1.fo");
		try {
			TouchScreensTest.button(menu(panel, 0), "Tipareste programari medic").doClick();
			String printed = new String(Files.readAllBytes(fo.toPath()), "UTF-8");
			assertTrue(printed.contains("Georgescu Ana " + U), printed);
			assertTrue(printed.contains("08:00 Popescu Ion " + U + " - Cardiologie " + U + " - Consult cardiologic"), printed);
			assertTrue(printed.contains("08:40 Ionescu Maria " + U + " - Cardiologie " + U + " - Control"), printed);
			File pdf = new File(FileUtils.getTempDir(), "programari_1.pdf");
			pdf.getParentFile().mkdirs();
			pdf.delete();
			new FoRenderer().render(fo);
			assertTrue(pdf.length() > 0);
		} finally {
			fo.delete();
		}

		// Anuleaza: his visit only
		TouchScreensTest.button(menu(panel, 0), "Anuleaza").doClick();
		assertEquals("2 1", TestDatabase.one("select (select status from vizite where id = " + his + ") || ' ' || (select status from vizite where id = " + hers + ")"));
	}

	/**
	 * A press on the row, handed to the listener the panel put on its table, and the menu it shows. A
	 * table never on screen has no screen position, so the press comes from one on the same model
	 * that has; the menu is taken where the popup factory would put it on screen.
	 */
	private static JPopupMenu menu(ProgramPanel panel, int row) {
		JTable table = ProgramPanel.getListPanel(panel).table;
		JTable onScreen = new JTable(table.getModel()) {
			@Override
			public Point getLocationOnScreen() {
				return new Point();
			}
		};
		JPopupMenu[] shown = new JPopupMenu[1];
		PopupFactory factory = PopupFactory.getSharedInstance();
		PopupFactory.setSharedInstance(new PopupFactory() {
			@Override
			public Popup getPopup(Component owner, Component contents, int x, int y) {
				shown[0] = (JPopupMenu) contents;
				return new Popup() {
					@Override
					public void show() {
					}

					@Override
					public void hide() {
					}
				};
			}
		});
		try {
			Rectangle r = onScreen.getCellRect(row, 0, true);
			MouseEvent e = new MouseEvent(onScreen, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
					r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3);
			for (MouseListener l : table.getMouseListeners()) {
				if (l instanceof TableRowPopupListener) {
					l.mousePressed(e);
				}
			}
		} finally {
			PopupFactory.setSharedInstance(factory);
		}
		return shown[0];
	}

	private static String labels(ClientDetailsPanel panel) {
		StringBuilder s = new StringBuilder("|");
		for (Component c : TouchScreensTest.all(panel)) {
			if (c instanceof JLabel) {
				s.append(((JLabel) c).getText()).append('|');
			}
		}
		return s.toString();
	}
}
