package ro.ixsanix.restaurant.meniupda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.mortbay.jetty.Server;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.meniupda.Module;
import ro.prinezo.utils.noarch.FileUtils;
import unnamed.AccessManager;
import unnamed.ConfigManager;
import unnamed.ListItem2;
import unnamed.PriceInfo;
import unnamed.TestDatabase;

/**
 * The phone web interface as AppStarter runs it: RestLogic makes the web server on the port, the
 * meniupda Module mounts webapps/meniupda (its web.xml and templates) on it, then it is started.
 * A waiter's phone logs in, picks a location and opens one of its tables.
 */
class WebServerTest {

	@Test
	void aWaitersPhoneLogsInPicksALocationAndOpensATable() throws Exception {
		TestDatabase.start();
		copyWebAppsToTheRunFolder();
		String u = "pda" + System.nanoTime();
		// as the settings screen: the name the pages show and the tables on a row, then the reload
		ConfigManager.getInstance().upsertConfig("entityName", "Restaurant PDA");
		ConfigManager.getInstance().upsertConfig("tablesPerRow", "3");
		ConfigManager.getInstance().notifyListeners(101);
		AccessManager.getInstance().createUser("Ospatar PDA", "pw1", u, 0, new Vector(), new Vector(), "", "", "");
		// as the locations screen: two locations with a table each (with one only, the page skips to it)
		RestLogic logic = RestLogic.getInstance();
		ListItem2 location = logic.createLocation(u, 1, u);
		assertNotNull(location, "createLocation failed, see target/test-run/test.log");
		PriceInfo table = logic.createTable(u + "m", 0, true, "", location.getId());
		logic.createTable(u + "n", 0, true, "", logic.createLocation(u + "b", 1, u + "b").getId());
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Server server = (Server) logic.getItem(port);
		Hashtable<String, Object> services = new Hashtable<>();
		services.put("Runtime_Jetty_Key", server);
		new Module().setParameters(new String[0], services);
		logic.startWebServer();
		try {
			String base = "http://127.0.0.1:" + port + "/meniupda/";
			String body = page(base + "login", null, null);
			assertTrue(body.contains("<title>Restaurant PDA</title>") && body.contains("name=\"passw\""), body);

			HttpURLConnection login = call(base + "login", "action=login&user=" + u + "&passw=pw1", null);
			assertEquals(302, login.getResponseCode());
			assertTrue(login.getHeaderField("Location").endsWith("/meniupda/locatii"), login.getHeaderField("Location"));
			String cookie = login.getHeaderField("Set-Cookie").split(";")[0];

			assertTrue(page(base + "locatii", null, cookie).contains("<a href=\"mese?idLocatie=" + location.getId() + "\">" + u + "</a>"));
			assertTrue(page(base + "mese?idLocatie=" + location.getId(), null, cookie).contains("masa?idMasa=" + table.id + "\" >" + u + "m<br>"));

			// a table not yet taken by this phone opens on its lock form
			assertTrue(page(base + "masa?idMasa=" + table.id, null, cookie).contains("name=\"idMasa\" value=\"" + table.id + "\""));
			// so does a product sent for it before it is taken
			assertTrue(page(base + "masa?action=addProduct&idMasa=" + table.id + "&idProduct=1", null, cookie)
					.contains("name=\"idMasa\" value=\"" + table.id + "\""));

			// a wrong password shows the login form again; a phone without a session is sent to it
			assertTrue(page(base + "login", "action=login&user=" + u + "&passw=wrong", null).contains("name=\"passw\""));
			HttpURLConnection stranger = call(base + "locatii", null, null);
			assertEquals(302, stranger.getResponseCode());
			assertTrue(stranger.getHeaderField("Location").endsWith("/meniupda/login"));
		} finally {
			server.stop();
		}
	}

	/** The servlets read the templates both from the JVM's folder and from user.dir (target/test-run). */
	private static void copyWebAppsToTheRunFolder() throws Exception {
		Path from = Paths.get("webapps").toAbsolutePath();
		Path to = Paths.get(FileUtils.getCurrentDir(), "webapps");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isRegularFile(f) || !Files.exists(t)) {
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static HttpURLConnection call(String url, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	private static String page(String url, String form, String cookie) throws Exception {
		HttpURLConnection c = call(url, form, cookie);
		assertEquals(200, c.getResponseCode(), url);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
