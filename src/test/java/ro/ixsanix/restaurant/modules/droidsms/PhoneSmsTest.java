package ro.ixsanix.restaurant.modules.droidsms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;

import ro.ixsanix.restaurant.logic.RestLogic;
import unnamed.TestDatabase;

/**
 * The SMS phone app (module droidsms, web app /droidsms): a message the program queues
 * (SendSmsListener -> RestLogic.reportSender) waits as pending; the phone fetches it
 * (getsmstosend), then reports it sent (smsstatus) and delivered (smsreport).
 */
class PhoneSmsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aQueuedSmsIsFetchedByThePhoneAndTakesItsSentAndDeliveredStatus() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		int port = TestDatabase.freePort();
		// a Jetty server made as RestLogic.getItem makes it, the module mounting its web app on it
		Server server = new Server();
		SocketListener listener = new SocketListener();
		listener.setPort(port);
		server.addListener(listener);
		Hashtable<String, Object> services = new Hashtable<>();
		services.put("Runtime_Jetty_Key", server);
		new Module().setParameters(new String[] { "-droidsmsuser", "phone", "-droidsmspassword", "pw" }, services);
		server.start();
		try {
			String number = "07" + (System.nanoTime() % 100000000);
			RestLogic.counter().reportSender.addValues("Comanda gata " + number, Collections.singletonList(number));
			assertEquals("1", status(number));

			String base = "http://127.0.0.1:" + port + "/droidsms/";
			String id = null;
			for (String line : get(base + "getsmstosend?user=phone&password=pw").split("\n")) {
				if (line.endsWith("|" + number + "|Comanda gata " + number)) {
					id = line.substring(0, line.indexOf('|'));
				}
			}
			assertNotNull(id, "the phone did not get the message");
			get(base + "smsstatus?user=phone&password=pw&id=" + id + "&status=OK");
			assertEquals("2", status(number));
			get(base + "smsreport?user=phone&password=pw&id=" + id + "&status=OK");
			assertEquals("3", status(number));
		} finally {
			server.stop();
		}
	}

	private static String status(String number) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("select status from droid_sms where number = '" + number + "'")) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
