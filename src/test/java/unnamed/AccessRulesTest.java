package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ro.ixsanix.acces.AccesInterface;

/**
 * The rules of Soyal card readers as SerialReaderThread2 makes them from a module's reader list
 * ("id=rule=extension", each rule through AccesFactory) and asks them about an online card read.
 */
class AccessRulesTest {

	/** An online card read as the reader sends it: card hi/lo at 7-8 and 11-12 ("hi_lo"). */
	private static short[] read(int hi, int lo) {
		short[] frame = new short[16];
		frame[7] = (short) (hi >> 8);
		frame[8] = (short) (hi & 0xff);
		frame[11] = (short) (lo >> 8);
		frame[12] = (short) (lo & 0xff);
		return frame;
	}

	@Test
	void turnstileEntryRuleOfTheDefaultListLetsAnAllowedSubscriptionIn() throws Exception {
		TestDatabase.start();
		String type = "Lunar" + System.nanoTime();
		int lo = (int) (System.nanoTime() % 60000);
		String card = "321_" + String.format("%05d", lo);
		int client;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + type + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			int ab = TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament, zile_graced, zile_renew, nr_sedinte) values ('" + type + "', 1, 30, 0, 0, 0)");
			int sub = TestDatabase.insert(c, "insert into abonamente_clients (id_abonament, id_client, activ, status, card, creationdate) values (" + ab + ", " + client + ", 1, 1, '" + card + "', now())");
			TestDatabase.insert(c, "insert into abonamente_perioade (id_abonamente_clients, status, start, stop, sedinte_consumate) values (" + sub + ", 1, now() - interval '1 day', now() + interval '29 days', 0)");
		}
		// module turnichet's default list, with -InReaderTipAbonament naming the allowed type
		SerialReaderThread2 readers = new SerialReaderThread2("/dev/null", "1=InReader=0,1=OutReader=128", type);
		AccesInterface entry = readers.readers.get("1_0");
		assertTrue(entry.getResponse(read(321, lo)));
		assertEquals("1", TestDatabase.one("select count(*) from pontaj where punch_out is null and id_client = " + client));
	}

	@Test
	void frontOfficeRuleHandsTheCardToTheOrderScreensCardListeners() throws Exception {
		TestDatabase.start();
		// module fidelitatesoyal's default list
		SerialReaderThread2 readers = new SerialReaderThread2("/dev/null", "1=FoReader=0", "");
		AccesInterface rule = readers.readers.get("1_0");
		assertFalse(rule.getResponse(read(123, 12345)));
		List<Object> codes = new CopyOnWriteArrayList<>();
		rule.addObjectListener(codes::add, 701);
		assertTrue(rule.getResponse(read(123, 12345)));
		assertEquals(new Vector<Object>(List.of("123_12345")), new Vector<Object>(codes));
	}
}
