package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * The access front office (AccesFOPanel): a row of its Evenimente list loads that entry's client as
 * a card read does, so his card becomes the one the screen's buttons (Plata...) work on.
 */
class AccessScreenTest {

	@Test
	void anEventsRowLoadsItsClientsCard() throws Exception {
		TestDatabase.start();
		String tag = "ac" + System.nanoTime();
		int[] clients = new int[2];
		try (Connection c = TouchScreensTest.connect(); Statement st = c.createStatement()) {
			int contract = TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament, zile_graced, zile_renew, nr_sedinte) values ('Lunar', 1, 30, 0, 0, 0)");
			for (int i = 0; i < 2; i++) {
				int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + tag + i + "', 1, -1, -1)");
				clients[i] = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
				int card = TestDatabase.insert(c, "insert into abonamente_clients (id_abonament, id_client, activ, status, card) values (" + contract + ", "
						+ clients[i] + ", 1, 1, '" + tag + i + "')");
				st.execute("insert into abonamente_perioade (id_abonamente_clients, status, start, stop, sedinte_consumate) values (" + card
						+ ", 1, now() - interval '1 day', now() + interval '29 days', 0)");
			}
			// the second client came in today
			st.execute("insert into pontaj (id_client, id_abonament, detalii) values (" + clients[1] + ", " + contract + ", 'Lunar')");
		}
		AccesFOPanel panel = new AccesFOPanel();
		panel.doStuff();
		// the first client's card is read, then the second client's entry is clicked
		AccesFOPanel.handleCardFor(panel, tag + "0");
		AbstractListPanel events = AccesFOPanel.getEvenimente(panel);
		int row = 0;
		while (((PresenceRecord) events.tm.getRow(row)).recordId != clients[1]) {
			row++;
		}
		events.table.dispatchEvent(new MouseEvent(events.table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, row * events.table.getRowHeight() + 5, 1, false,
				MouseEvent.BUTTON1));
		// the screen's two refresh threads would go on using the shared connections in later tests
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof EvenimenteRefreshThread || t instanceof RefreshPeopleThread) {
				t.interrupt();
			}
		}
		assertEquals(tag + "1", AccesFOPanel.getCurrentCard(panel));
	}
}
