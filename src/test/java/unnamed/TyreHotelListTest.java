package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

/**
 * The tyre-hotel records list (hotelanvelope ListaFisePanel, tab "Fise"): a temporary record and a
 * stored one of the same client, filtered by the Status combo of the panel.
 */
class TyreHotelListTest {
	private static final String TAG = "ta" + System.nanoTime();

	@Test
	void theStatusComboFiltersTheRecordsByStatus() throws Exception {
		TestDatabase.start();
		int client = ClientManager.getInstance().insertPersJuridica("Client " + TAG, "RA" + TAG, "", "Str. 3", -1, "Brasov", "", "", "", "", "", "", "",
				"", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		ClientManager.getInstance().getAllClients();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into ha_fise (id_client, auto, data, nr_km, termen, status) values (" + client + ", 'BV-" + TAG + "', now(), 45000, now(), "
					+ ContractState.TEMPORAR.state + ")");
			TestDatabase.insert(c, "insert into ha_fise (id_client, auto, data, nr_km, termen, status) values (" + client + ", 'CJ-" + TAG + "', now(), 120500, now(), "
					+ ContractState.DEPOZITATA.state + ")");
		}
		ListaFisePanel panel = new ListaFisePanel(null);
		// the combo placed after the Status label
		Component label = find(panel, UiStrings.status);
		JComboBox status = (JComboBox) label.getParent().getComponent(java.util.Arrays.asList(label.getParent().getComponents()).indexOf(label) + 1);
		status.setSelectedItem(ContractState.DEPOZITATA.name());
		Vector rows = panel.queryData(panel.buildCriteria(new Date(System.currentTimeMillis() - 3600000L), new Date(System.currentTimeMillis() + 3600000L)));
		StringBuilder shown = new StringBuilder();
		for (Object row : rows)
			if (((DataRecord) row).code.endsWith(TAG))
				shown.append(((DataRecord) row).code).append('|');
		assertEquals("CJ-" + TAG + "|", shown.toString());
	}

	/** The label of the panel's parameters that reads the text. */
	private static Component find(java.awt.Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
				return c;
			if (c instanceof java.awt.Container) {
				Component found = find((java.awt.Container) c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
