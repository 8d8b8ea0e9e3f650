package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import eu.privovia.exportserver.ExportServer;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * memshareintegration: the module logs in to the Privovia export server (its stand-in on
 * 127.0.0.1), and an order marked protocol on the front office is exported there as a node of the
 * day under the two level titles, with its description.
 */
class MemshareExportTest {

	@Test
	void anOrderMarkedProtocolIsExportedAsANode() throws Exception {
		TestDatabase.start();
		RestLogic logic = RestLogic.getInstance();
		String u = "msh" + System.nanoTime();
		File store = Files.createTempDirectory("privovia").toFile();
		System.setProperty("privovia.filestore", store.getPath());
		int port = TestDatabase.freePort();
		ExportServer.start(port, "ana", "pw", "ana@firma.ro");
		String[] ssl = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword" };
		String[] before = new String[ssl.length];
		for (int i = 0; i < ssl.length; i++) {
			before[i] = System.getProperty(ssl[i]);
		}
		try {
			new ro.ixsanix.restaurant.modules.memshareintegration.Module().setParameters(new String[] { "-ipserver", "tcp://127.0.0.1:" + port, "-username", "ana",
					"-password", "pw", "-owner", "ana@firma.ro", "-exportchannels", "FO_PROTOCOL", "-levelOneTitle", "Firma", "-levelTwoTitle", "Bistro " + u }, new Hashtable());
		} finally {
			// the module sets the process's key stores for its TLS connection
			for (int i = 0; i < ssl.length; i++) {
				if (before[i] == null) {
					System.clearProperty(ssl[i]);
				} else {
					System.setProperty(ssl[i], before[i]);
				}
			}
		}
		assertTrue(PrivoviaExporter.isConnected(), "the module logged in and opened its channel");

		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiter = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int table;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
		}
		Order order = logic.openOrder(logic.findTable(table), waiter);
		// the front office's Protocol button
		logic.setOrderProtocol(order, true);

		Path category = store.toPath().resolve("ana_firma_ro/nodes/Firma/Bistro " + u + "/Protocol");
		Optional<Path> description = Optional.empty();
		for (int i = 0; i < 100 && !description.isPresent(); i++) {
			Thread.sleep(200);
			if (Files.isDirectory(category)) {
				try (Stream<Path> files = Files.walk(category)) {
					description = files.filter(p -> p.getFileName().toString().equals("description.html")).findFirst();
				}
			}
		}
		assertTrue(description.isPresent(), "a node with its description under " + category);
		assertTrue(Files.readString(description.get()).contains("PROTOCOL pe comanda " + order.getId()), Files.readString(description.get()));
		// root / category / report / year / month / day / node
		assertTrue(description.get().getParent().getParent().getParent().getParent().getParent().equals(category), description.get().toString());
	}
}
