package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/**
 * The datasync client's worker (DataSyncWorker, as module datasync starts it with a channel of
 * tombola tickets) hands a new tombola ticket to its channel: the ticket's file carries its id,
 * number, card, sync codes and dates.
 */
class TombolaSyncTest {

	@Test
	void aNewTombolaTicketIsExportedOnItsChannel() throws Exception {
		TestDatabase.start();
		String u = "tmb" + System.nanoTime();
		int ticket;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			int client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica, cod_sync_client) values (1, " + person + ", 'C" + u + "')");
			int location = TestDatabase.insert(c, "insert into locations (status, name, cod) values (1, '" + u + "', 'L" + u + "')");
			ticket = TestDatabase.insert(c, "insert into tombola_tichete (nr_tichete, cod_sync, id_client, id_location, card, data_emiterii, data_expirarii) values (3, 'T" + u
					+ "', " + client + ", " + location + ", 'K" + u + "', '2031-05-01 10:00:00.125', '2031-06-01 10:00:00')");
			// the change event of the new ticket (type 16, SYNC_TOMBOLA_TICKETS), settled for the half minute the worker waits
			TestDatabase.insert(c, "insert into triggered_data (what, status, id_data, dateadd) values (16, 1, " + ticket + ", now() - interval '1 minute')");
		}
		DataSyncWorker.createInstance(DataSyncWorker.parseChannels("tmb=SYNC_TOMBOLA_TICKETS"), "", "");

		String file = null;
		for (int i = 0; i < 100 && file == null; i++) {
			Thread.sleep(200);
			file = TestDatabase.one("select xml_data from triggered_data where status = 2 and what = 16 and channel = 'tmb' and id_data = " + ticket);
		}
		assertEquals("<document><tombola localId=\"" + ticket + "\" nr=\"3\" card=\"K" + u + "\" codSyncClient=\"C" + u + "\" codSyncLocatie=\"L" + u + "\" codSyncTichet=\"T" + u
				+ "\" dataEmiterii=\"2031-05-01 10:00:00.125\" dataExpirarii=\"2031-06-01 10:00:00.000\" />\n</document>", file == null ? null : Files.readString(Paths.get(file)));
	}
}
