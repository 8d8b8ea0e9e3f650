package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

/**
 * Module accesfilereadermaster as AppStarter loads it (-params reader=folder=flag): the access
 * panel's "Sincronizare" (SubscriptionService.synchronizeClients) hands it the validity range of
 * each synchronized card, which it writes to the controller's folder as a SET_USERS command.
 */
class AccessControllerSyncTest {

	@Test
	void aSynchronizedSubscriptionReachesTheControllerAsItsCardAndPeriod() throws Exception {
		TestDatabase.start();
		String u = "acs" + System.nanoTime();
		String card = "000" + (System.nanoTime() % 100000000L + 100000000L);
		String newCard = "000" + (System.nanoTime() % 100000000L + 200000000L);
		int pinKept = 2000000000 + (int) (System.nanoTime() % 100000000L);
		String folder = "acces-" + u;
		// the launch folder's tmp/, where files are written before they are moved in place
		new File(FileUtils.getTempDir()).mkdirs();
		new ro.ixsanix.restaurant.modules.accesfilereadermaster.Module().setParameters(new String[] { "-params", "r1=" + folder + "=false" }, new Hashtable());
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int orar = TestDatabase.insert(c, "insert into abonamente_orar (label, external_id, orar_def, last_modified) values ('" + u + "', '" + u + "', '', now() - interval '1 day')");
			// the last sync (its setting, which the sync itself only updates) was before the client below was saved
			ConfigManager.getInstance().upsertConfig("accesLastSyncTime", Formatters.FULL_TIMESTAMP.format(new Date()));
			int ab = TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament, zile_graced, zile_renew, nr_sedinte, id_orar) values ('" + u + "', 1, 30, 0, 0, 0, " + orar + ")");
			// the first client keeps the controller's pin that "Import clienti" gave it; the second has none yet
			TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, external_id) values ('Pin', '" + u + "', 0, 9)");
			for (String pin : new String[] { String.valueOf(pinKept), null }) {
				int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport, external_id) values ('Ion', '" + u + "', 1, -1, -1, " + pin + ")");
				int client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
				int sub = TestDatabase.insert(c, "insert into abonamente_clients (id_abonament, id_client, activ, status, card, creationdate) values (" + ab + ", " + client + ", 1, 1, '"
						+ (pin == null ? newCard : card) + "', now())");
				TestDatabase.insert(c, "insert into abonamente_perioade (id_abonamente_clients, status, start, stop, sedinte_consumate) values (" + sub
						+ ", 1, '2031-03-01 12:00', '2031-03-31 12:00', 0)");
			}
		}
		// the persons list is read again, as after a client saved in the persons screen
		ClientManager.getInstance().clientsStale = true;

		SubscriptionService.getInstance().synchronizeClients();

		String users = setUsersFile(folder);
		assertTrue(users != null && users.contains("Pin=" + pinKept + "\tCardNo=" + card.replaceFirst("^0+", "") + "\tPassword=1234\tStartTime=2031-03-01 12:00:00;\tEndTime=2031-03-31 12:00:00;"),
				"the controller gets the card under its pin, and its period; got " + users);
		Matcher next = Pattern.compile("Pin=(\\d+)\tCardNo=" + newCard.replaceFirst("^0+", "") + "\t").matcher(users);
		assertTrue(next.find() && Long.parseLong(next.group(1)) > pinKept, "a new client's pin follows the highest pin, not a 9; got " + users);
	}

	@Test
	void theControllersUsersGetTheSitesPasswordSetting() throws Exception {
		TestDatabase.start();
		String folder = "acces-pw" + System.nanoTime();
		new File(FileUtils.getTempDir()).mkdirs();
		ro.ixsanix.restaurant.modules.accesfilereadermaster.Module module = new ro.ixsanix.restaurant.modules.accesfilereadermaster.Module();
		module.setParameters(new String[] { "-params", "r1=" + folder + "=false" }, new Hashtable());
		ConfigManager.getInstance().upsertConfig("accesUserPassword", "4821");
		try {
			AppUtils2 card = new AppUtils2();
			card.description = "0001234567";
			card.validFrom = new Date();
			card.validTo = new Date();
			Map<String, AppUtils2> cards = new HashMap<String, AppUtils2>();
			cards.put("7", card);
			// as the sync hands a card to the reader's queue
			new CallbackVectorAdder(module, "r1").addFromArMap(cards);
		} finally {
			ConfigManager.getInstance().upsertConfig("accesUserPassword", "1234");
		}
		String users = setUsersFile(folder);
		assertTrue(users != null && users.startsWith("Pin=7\tCardNo=1234567\tPassword=4821\t"), "the card's line carries the site's password; got " + users);
	}

	/**
	 * "Import clienti" (SubscriptionService.importPeriods) reads the controller's GET_AUTH and GET_USERS exports and the
	 * names and cards files; each is let go once read.
	 */
	@Test
	void theImportedControllerFilesAreClosedOnceRead() throws Exception {
		assumeTrue(new File("/proc/self/fd").isDirectory(), "no /proc/self/fd to list the open files");
		TestDatabase.start();
		String u = "imp" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into abonamente_orar (label, external_id, orar_def, last_modified) values ('" + u + "', '" + u + "', '', now())");
		}
		Path dir = Files.createTempDirectory("import").toRealPath();
		AppUtils2.loadGetAuthFile(Files.writeString(dir.resolve("GET_AUTH.txt"), "7," + u + "\n").toFile(), null);
		AppUtils2.loadValidityDates(Files.writeString(dir.resolve("GET_USERS.txt"), "7,1234567,1,1,1,2031-03-01 12:00:00,2031-03-31 12:00:00\n").toFile());
		AppUtils2.loadUserNames(Files.writeString(dir.resolve("nume.txt"), "7,Ion " + u + "\n").toFile());
		AppUtils2.loadUserCards(Files.writeString(dir.resolve("carduri.txt"), "7,1234567\n").toFile(), 10);
		List<String> open = new ArrayList<String>();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				Path target = Files.readSymbolicLink(fd.toPath());
				if (target.startsWith(dir)) {
					open.add(target.getFileName().toString());
				}
			} catch (IOException e) {
				// closed while listed
			}
		}
		assertTrue(open.isEmpty(), "files still open: " + open);
	}

	/**
	 * The access screen's periods list (AccesFOPanel.reloadPeriods: SubscriptionService.listClientPeriods) ends a period
	 * started with no stop, as Checkin on a pending period leaves it, after its subscription type's days.
	 */
	@Test
	void aStartedPeriodEndsAfterItsSubscriptionTypesDays() throws Exception {
		TestDatabase.start();
		String u = "acp" + System.nanoTime();
		int client, ab, sub;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			ab = TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament, zile_graced, zile_renew, nr_sedinte) values ('" + u + "', 1, 45, 0, 0, 0)");
			String subscription = "insert into abonamente_clients (id_abonament, id_client, activ, status, card, creationdate) values (" + ab + ", " + client + ", 1, 1, '" + u + "', now())";
			sub = TestDatabase.insert(c, subscription);
			if (sub == ab) {
				// the subscription's id must differ from its type's
				c.createStatement().execute("delete from abonamente_clients where id = " + sub);
				sub = TestDatabase.insert(c, subscription);
			}
			TestDatabase.insert(c, "insert into abonamente_perioade (id_abonamente_clients, status, start, sedinte_consumate) values (" + sub + ", 1, '2031-03-01 12:00', 0)");
		}
		SubscriptionService.getInstance().listClientPeriods(client);
		assertEquals("2031-04-15 12:00:00", TestDatabase.one("select stop from abonamente_perioade where id_abonamente_clients = " + sub));
	}

	/**
	 * Checkin on the access screen (CheckinActionListener) on a pending period, with no active one: the period starts,
	 * then the subscription's status is recomputed from its periods.
	 */
	@Test
	void checkinOnAPendingPeriodMakesTheSubscriptionCurrent() throws Exception {
		TestDatabase.start();
		String u = "acc" + System.nanoTime();
		int client, ab, sub, period;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			ab = TestDatabase.insert(c, "insert into abonamente (nume, status, zile_abonament, zile_graced, zile_renew, nr_sedinte) values ('" + u + "', 1, 30, 2, 3, -1)");
			sub = TestDatabase.insert(c, "insert into abonamente_clients (id_abonament, id_client, activ, status, card, creationdate) values (" + ab + ", " + client + ", 1, 4, '" + u + "', now())");
			period = TestDatabase.insert(c, "insert into abonamente_perioade (id_abonamente_clients, status, sedinte_consumate) values (" + sub + ", 6, 0)");
		}
		SubscriptionService.getInstance().resetPeriods(period);
		SubscriptionService.getInstance().refreshPeriodStatus(sub, ab, client);
		assertEquals("1", TestDatabase.one("select status from abonamente_clients where id = " + sub));
	}

	/** The SET_USERS command file the reader's folder gets (waits up to 10 s), or null. */
	private static String setUsersFile(String folder) throws Exception {
		File toProcess = new File(FileUtils.getCurrentDir(), folder + File.separator + "to_process");
		String users = null;
		for (int i = 0; i < 50 && users == null; i++) {
			for (File f : toProcess.listFiles()) {
				if (f.getName().startsWith("SET_USERS")) {
					users = Files.readString(f.toPath());
				}
			}
			Thread.sleep(200);
		}
		return users;
	}
}
