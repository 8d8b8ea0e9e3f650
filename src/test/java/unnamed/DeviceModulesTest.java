package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.xmllauncher.XmlLauncher;

/**
 * Device modules as AppStarter loads them (-modules): gps takes its delivery zones from KML files
 * named in gps_configuration.json and judges points against them; serialcardreader reads card codes
 * from a serial port, here a pseudo-terminal made by socat with a stand-in reader on its other end.
 */
class DeviceModulesTest {

	private static String kml(String coordinates) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>z</name>"
				+ "<Polygon><outerBoundaryIs><LinearRing><coordinates>" + coordinates
				+ "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>";
	}

	private static GeoPoint point(double latitude, double longitude) {
		GeoPoint p = new GeoPoint();
		p.latitude = latitude;
		p.longitude = longitude;
		return p;
	}

	@Test
	void gpsJudgesPointsAgainstItsKmlZones() throws Exception {
		TestDatabase.start();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 5);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			String body = path.endsWith("centru.kml") ? kml("26.05,44.40,0 26.15,44.40,0 26.15,44.46,0 26.05,44.46,0 26.05,44.40,0")
					: kml("23.55,46.75,0 23.65,46.75,0 23.60,46.80,0 23.55,46.75,0");
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		String launchDir = XmlLauncher.launchDir;
		try {
			File dir = Files.createTempDirectory("gps").toFile();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			Files.write(new File(dir, "gps_configuration.json").toPath(),
					("{\"polygonUrls\": {\"centru\": \"" + base + "centru.kml\", \"triunghi\": \"" + base + "triunghi.kml\"}}").getBytes(StandardCharsets.UTF_8));
			XmlLauncher.launchDir = dir.getPath();
			new ro.ixsanix.restaurant.modules.gps.Module().setParameters(new String[0], new Hashtable());
		} finally {
			XmlLauncher.launchDir = launchDir;
			server.stop(0);
		}
		GpsPolygonCache zones = GpsPolygonCache.getInstance();
		assertTrue(zones.isInsidePolygon("centru", point(44.43, 26.10)));
		assertFalse(zones.isInsidePolygon("centru", point(44.50, 26.10)));
		assertTrue(zones.isInsidePolygon("triunghi", point(46.76, 23.60)));
		assertFalse(zones.isInsidePolygon("triunghi", point(46.79, 23.56)));
	}

	@Test
	void serialCardReaderHandsTheCodesReadFromItsPortOn() throws Exception {
		TestDatabase.start();
		FiscalDriverTest.Pty pty = new FiscalDriverTest.Pty("ttyS9" + System.nanoTime() % 100);
		// the module becomes the program's access interface, as AppStarter leaves it
		ro.ixsanix.restaurant.logic.RestLogic logic = ro.ixsanix.restaurant.logic.RestLogic.getInstance();
		ListenerRegistry access = logic.accessInterface;
		ListenerRegistry registry = logic.listenerRegistry;
		try {
			ro.ixsanix.restaurant.modules.serialcardreader.Module reader = new ro.ixsanix.restaurant.modules.serialcardreader.Module();
			List<Object> codes = new CopyOnWriteArrayList<>();
			reader.addObjectListener(codes::add, 701);
			reader.setParameters(new String[] { "-serialcardparams", "/dev/" + pty.name + "=9600=8=1=0" }, new Hashtable());
			// the reader's end: each card as STX code ETX CR LF, once the program has opened its port
			FiscalDriverTest.waitFor(() -> ro.ixsanix.restaurant.modules.serialcardreader.Module.getInputStream(reader) != null, 10000);
			Thread.sleep(300);
			pty.io.write("\u0002004455\u0003\r\n\u0002100200\u0003\r\n".getBytes(StandardCharsets.ISO_8859_1));
			FiscalDriverTest.waitFor(() -> codes.size() >= 2, 5000);
			assertEquals(new Vector<Object>(List.of("004455", "100200")), new Vector<Object>(codes));
		} finally {
			pty.close();
			logic.accessInterface = access;
			logic.listenerRegistry = registry;
		}
	}
}
