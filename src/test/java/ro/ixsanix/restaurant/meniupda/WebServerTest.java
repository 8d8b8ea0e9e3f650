package ro.ixsanix.restaurant.meniupda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHttpContext;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AccessManager;
import unnamed.TestDatabase;

/**
 * The web server a waiter's phone talks to: RestLogic makes it on the -webserverport as AppStarter
 * does and starts it through startWebServer; the meniupda servlets are mounted under /meniupda (the
 * deployed web.xml does this in the field, here ServletHttpContext does it in code).
 */
class WebServerTest {

	@Test
	void phoneLoginOpensASessionThatTheWaiterPagesAccept() throws Exception {
		TestDatabase.start();
		String login = "pda" + System.nanoTime();
		// as the users screen saves a new waiter
		AccessManager.getInstance().createUser("Ospatar PDA", "pw1", login, 0, new Vector(), new Vector(), "", "", "");

		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		RestLogic restLogic = RestLogic.getInstance();
		Server server = (Server) restLogic.getItem(port);
		ServletHttpContext context = (ServletHttpContext) server.getContext("/meniupda");
		context.addServlet("login", "/login", MeniuPDALoginServlet.class.getName());
		context.addServlet("locatii", "/locatii", MeniuPDALocatiiServlet.class.getName());
		context.addServlet("mese", "/mese", MeniuPDAMeseServlet.class.getName());
		restLogic.startWebServer();
		try {
			String base = "http://127.0.0.1:" + port + "/meniupda/";

			// the phone's login form
			HttpURLConnection ok = post(base + "login", "action=login&user=" + login + "&passw=pw1", null);
			assertEquals(302, ok.getResponseCode());
			assertTrue(ok.getHeaderField("Location").endsWith("/meniupda/locatii"), ok.getHeaderField("Location"));
			String cookie = ok.getHeaderField("Set-Cookie");
			assertNotNull(cookie);
			cookie = cookie.split(";")[0];

			// the session now holds the waiter: the login page sends him straight on
			HttpURLConnection again = post(base + "login", "", cookie);
			assertEquals(302, again.getResponseCode());
			assertTrue(again.getHeaderField("Location").endsWith("/meniupda/locatii"));

			// a wrong password opens no session, and a phone without one is sent to the login page
			HttpURLConnection bad = post(base + "login", "action=login&user=" + login + "&passw=wrong", null);
			assertNotEquals(302, bad.getResponseCode());
			HttpURLConnection stranger = post(base + "mese", "idLocatie=1", null);
			assertEquals(302, stranger.getResponseCode());
			assertTrue(stranger.getHeaderField("Location").endsWith("/meniupda/login"));
		} finally {
			server.stop();
		}
	}

	private static HttpURLConnection post(String url, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		c.getResponseCode();
		return c;
	}
}
