package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The back office's "Setari / Retea" panel, opened as AccessManager.fillTabs opens it, shows the
 * hosts the Monitorizare tab stored, and Verifica colours them in the table on screen.
 */
class MonitorPanelsTest {

	@Test
	void verificaColoursTheStoredHostsInTheTableOnScreen() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		AccessManager am = AccessManager.getInstance();
		AccountRecord admin = am.authenticate("admin", "admin");
		// SagaExporter stores in the program's folder
		File stored = new File("reteaconfig.bin");
		try (ServerSocket listening = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			Vector<NetworkRecord> hosts = new Vector<NetworkRecord>();
			hosts.add(host(listening.getLocalPort()));
			hosts.add(host(TestDatabase.freePort()));
			TimeInputPanel time = new TimeInputPanel();
			time.setTime(1, 0);
			// what the Monitorizare tab's Salveaza Setari stores
			SagaExporter.saveSettings(hosts, time);
			JTabbedPane tabs = new JTabbedPane();
			Vector<NamedEntry> panels = new Vector<NamedEntry>();
			panels.add(new NamedEntry("ro.ixsanix.monitor.gui.ReteaPanel", 0, "Retea"));
			am.fillTabs(tabs, panels, admin, am, 1);
			Container panel = (Container) tabs.getComponentAt(0);
			List<JTable> tables = new ArrayList<JTable>();
			for (Component c : TouchScreensTest.all(panel)) {
				if (c instanceof JButton && UiStrings.verifica.equals(((JButton) c).getText())) {
					((JButton) c).doClick();
				}
				if (c instanceof JTable) {
					tables.add((JTable) c);
				}
			}
			String seen = "";
			for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && !seen.equals("[GREEN, RED]"); Thread.sleep(200)) {
				seen = colours(tables).toString();
			}
			assertEquals("[GREEN, RED]", seen);
		} finally {
			stored.delete();
		}
	}

	private static NetworkRecord host(int port) {
		NetworkRecord r = new NetworkRecord();
		r.host = "127.0.0.1";
		r.port = String.valueOf(port);
		r.monitor = true;
		return r;
	}

	/** The background of the two host rows in every table of the panel. */
	private static List<String> colours(List<JTable> tables) {
		List<String> out = new ArrayList<String>();
		for (JTable t : tables) {
			for (int r = 0; r < 2; r++) {
				Color c = t.prepareRenderer(t.getCellRenderer(r, 0), r, 0).getBackground();
				out.add(Color.GREEN.equals(c) ? "GREEN" : Color.RED.equals(c) ? "RED" : Color.YELLOW.equals(c) ? "YELLOW" : String.valueOf(c));
			}
		}
		return out;
	}
}
