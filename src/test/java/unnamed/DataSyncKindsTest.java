package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.exports.DataSyncBean;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;

/**
 * The other kinds the datasync client sends (SyncType 4..16): the schema's triggers announce a
 * change (a status-1 row of triggered_data), the client's DataSyncWorker writes the item's file for
 * its channel, and the server's DataSyncManager stores it through the kind's handler. One database
 * plays both sides: before the server's turn the test takes away the site's own copy, which the
 * handler would otherwise find and keep.
 */
class DataSyncKindsTest {
	private static Connection sql;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		sql = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
		// one worker a program: the same channels as TombolaSyncTest's
		DataSyncWorker.createInstance(DataSyncWorker.parseChannels("tmb=SYNC_TOMBOLA_TICKETS"), "", "");
		DataSyncManager.getInstance(new Hashtable<>());
	}

	private static void exec(String query) throws Exception {
		try (Statement s = sql.createStatement()) {
			s.execute(query);
		}
	}

	private static int id(String query) throws Exception {
		return Integer.parseInt(TestDatabase.one(query));
	}

	/** The file the worker writes for a row of channel dsk (as its fan-out writes them), as the server gets it. */
	private static DataSyncBean export(int what, int idData) throws Exception {
		int row = TestDatabase.insert(sql, "insert into triggered_data (what, status, id_data, channel, dateadd) values (" + what + ", 0, " + idData + ", 'dsk', now())");
		String file = null;
		for (int i = 0; i < 100 && file == null; i++) {
			Thread.sleep(200);
			file = TestDatabase.one("select xml_data from triggered_data where status = 2 and id = " + row);
		}
		DataSyncBean bean = new DataSyncBean();
		bean.setDataType(what);
		bean.setPayload(Files.readString(Paths.get(file)));
		return bean;
	}

	private static String waitFor(String query, String expected) throws Exception {
		String got = null;
		for (int i = 0; i < 50 && !expected.equals(got); i++) {
			Thread.sleep(200);
			got = TestDatabase.one(query);
		}
		return got;
	}

	@Test
	void eachKindIsAnnouncedAndTheWorkerTakesIt() throws Exception {
		String u = "ann" + System.nanoTime();
		int before = id("select coalesce(max(id), 0) from triggered_data");
		int person = TestDatabase.insert(sql, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
		int client = TestDatabase.insert(sql, "insert into clienti (status, idpersfizica, cod_sync_client) values (1, " + person + ", 'C" + u + "')");
		int location = TestDatabase.insert(sql, "insert into locations (status, name, cod) values (1, '" + u + "', 'L" + u + "')");
		int nir = TestDatabase.insert(sql, "insert into niruri (nr_nir, status) values ('1', 1)");
		// a stock and the product it is sold as, saved together
		int sold = id("with s as (insert into stocks (label, status) values ('" + u + "', 1) returning id), "
				+ "f as (insert into produse_finite (id_stock, id_product, status) select id, -1, 1 from s) select id from s");
		int raw = TestDatabase.insert(sql, "insert into stocks (label, status) values ('" + u + "', 1)");
		int product = TestDatabase.insert(sql, "insert into products (label, status) values ('" + u + "', 1)");
		TestDatabase.insert(sql, "insert into produse_reteta (id_product, sell_price, status) values (" + product + ", 1, 1)");
		int menu = TestDatabase.insert(sql, "insert into meniuri (label) values ('" + u + "')");
		int entry = TestDatabase.insert(sql, "insert into cont_client (valoare, cod_sync, id_client) values (5, 'A" + u + "', " + client + ")");
		int card = TestDatabase.insert(sql, "insert into promotii_clienti (cod_sync, id_promotie, id_client, card) values ('K" + u + "', -1, " + client + ", 'K" + u + "')");
		int def = TestDatabase.insert(sql, "insert into ev_def (label, cod_sync) values ('" + u + "', 'D" + u + "')");
		int instance = TestDatabase.insert(sql, "insert into ev_instance (id_ev_def, id_locatie) values (" + def + ", " + location + ")");
		int points = TestDatabase.insert(sql, "insert into ev_clienti (id_ev_def, id_client, puncte_client) values (" + def + ", " + client + ", 10)");
		int link = TestDatabase.insert(sql, "insert into clients_locations (cod_sync, id_client, id_location) values ('M" + u + "', " + client + ", " + location + ")");
		int ticket = TestDatabase.insert(sql, "insert into tombola_tichete (nr_tichete, cod_sync, id_client, id_location, card, data_emiterii, data_expirarii) values (3, 'T" + u
				+ "', " + client + ", " + location + ", 'K" + u + "', '2031-05-01 10:00:00', '2031-06-01 10:00:00')");
		// saved again before it is sent: still one announcement
		exec("update niruri set total_nou = 1 where id = " + nir);
		// deletes carry the item's sync code
		exec("delete from cont_client where id = " + entry);
		exec("delete from promotii_clienti where id = " + card);
		exec("delete from clients_locations where id = " + link);

		String rows = TestDatabase.one("select string_agg(what || ':' || id_data || coalesce(':' || remote, ''), ' ' order by id) from triggered_data where status = 1 and id > " + before);
		for (String row : new String[] { "4:" + nir, "5:" + sold, "6:" + raw, "7:" + product, "8:" + menu, "9:" + entry, "9:" + entry + ":A" + u,
				"10:" + client, "10:" + client + ":K" + u, "11:" + def, "12:" + instance, "13:" + points, "14:" + client, "15:" + link, "15:" + link + ":M" + u, "16:" + ticket }) {
			assertTrue((" " + rows + " ").contains(" " + row + " "), row + " in " + rows);
		}
		assertEquals("1", TestDatabase.one("select count(*) from triggered_data where status = 1 and what = 4 and id_data = " + nir + " and id > " + before));

		// half a minute later the worker hands the ticket to its channel, and the server stores it
		exec("update triggered_data set dateadd = now() - interval '1 minute' where status = 1 and what = 16 and id_data = " + ticket);
		String file = null;
		for (int i = 0; i < 100 && file == null; i++) {
			Thread.sleep(200);
			file = TestDatabase.one("select xml_data from triggered_data where status = 2 and what = 16 and channel = 'tmb' and id_data = " + ticket);
		}
		DataSyncBean bean = new DataSyncBean();
		bean.setDataType(16);
		bean.setPayload(Files.readString(Paths.get(file)));
		assertTrue(DataSyncManager.getInstance().processDataSyncBeans(List.of(bean), "tmb").get(0).isProcessedOK());
		assertEquals("2", TestDatabase.one("select count(*) from tombola_tichete where card = 'K" + u + "'"));
	}

	@Test
	void aTombolaTicketThatDoesNotParseIsNotStoredAfterAGoodOne() throws Exception {
		String u = "tbad" + System.nanoTime();
		int person = TestDatabase.insert(sql, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
		TestDatabase.insert(sql, "insert into clienti (status, idpersfizica, cod_sync_client) values (1, " + person + ", 'C" + u + "')");
		TestDatabase.insert(sql, "insert into locations (status, name, cod) values (1, '" + u + "', 'L" + u + "')");
		// the second ticket's number is not a number
		String ticket = "<tombola localId=\"1\" nr=\"%s\" card=\"K" + u + "\" codSyncClient=\"C" + u + "\" codSyncLocatie=\"L" + u
				+ "\" codSyncTichet=\"%s\" dataEmiterii=\"2031-05-01 10:00:00.125\" dataExpirarii=\"2031-06-01 10:00:00.000\" />\n";
		DataSyncBean bean = new DataSyncBean();
		bean.setDataType(16);
		bean.setPayload("<document>" + String.format(ticket, "3", "T" + u) + String.format(ticket, "x", "X" + u) + "</document>");
		DataSyncManager.getInstance().processDataSyncBeans(List.of(bean), "tmb");
		assertEquals("1", TestDatabase.one("select count(*) from tombola_tichete where card = 'K" + u + "'"));
	}

	@Test
	void aNirIsFoundAndStoredByItsNumber() throws Exception {
		String u = "nir" + System.nanoTime();
		int nr = (int) (System.nanoTime() % 1000000);
		int supplier = ClientManager.getInstance().insertPersJuridica("Furnizor " + u, "RO" + u, "", "Str. 1", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "",
				"", "", "", "", "", -1);
		StockLogic stocks = StockLogic.getInstance();
		int unit = UnitsService.getInstance().addUnit("kg" + u);
		int warehouse = stocks.insertMagazie("Depozit " + u, "", "", "", "", false, "", "");
		Stock stock = new Stock();
		stock.setLabel("Faina " + u);
		stock.setIdUnit(unit);
		int stockId = stocks.insertStock(stock, 0, "MP" + u);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		int tva = TestDatabase.insert(sql, "insert into tva (cota, casa_marcat) values (0.19, '1')");
		NirEntryFull line = new NirEntryFull(-1, -1, stockId, "Faina " + u, "kg", 10, 4, -1, -1, 6, 0.19, unit, 0.19, warehouse, "Depozit " + u, tva, "");
		line.compute();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		int nirId = NirService.getInstance().createNirWithRollback("FS" + u, "", now, supplier, nr, new Vector<>(Arrays.asList(line)), false, new Vector(), true, 0, 0, 0, 40, 0, 40,
				0, 0, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, now, -1, 1, false);
		DataSyncBean file = export(4, nirId);
		exec("delete from niruri where id = " + nirId);

		assertTrue(DataSyncManager.getInstance().processDataSyncBeans(List.of(file), "dsk").get(0).isProcessedOK());
		// NirImportHandler works on a thread of its own
		assertEquals("1", waitFor("select count(*) from niruri n join nir_entries e on e.id_nir = n.id where n.nr_nir = '" + nr + "'", "1"));
	}

	@Test
	void aRecipeReachesItsProductThatCameWithoutIt() throws Exception {
		String u = "rt" + System.nanoTime();
		int tva = TestDatabase.insert(sql, "insert into tva (cota, casa_marcat) values (0.09, '1')");
		int cat = TestDatabase.insert(sql, "insert into categories (label, status) values ('" + u + "', 1)");
		int sub = TestDatabase.insert(sql, "insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", '" + u + "', 1, " + tva + ")");
		int product = TestDatabase.insert(sql, "insert into products (id_subcategory, label, status, cod, cod_sync) values (" + sub + ", 'Clatite " + u + "', 1, 601, 'P" + u + "')");
		int recipe = TestDatabase.insert(sql, "insert into produse_reteta (id_product, sell_price, status) values (" + product + ", 12.5, 1)");
		int flour = TestDatabase.insert(sql, "insert into stocks (label, status, unique_code) values ('Faina " + u + "', 1, 'MP" + u + "')");
		TestDatabase.insert(sql, "insert into recipes (id_parent, id_stock, id_product, quantity) values (" + recipe + ", " + flour + ", -1, 0.2)");
		DataSyncBean file = export(7, product);
		// the server has the product from its own announcement (SYNC_PRODUCT), which carries no recipe
		exec("delete from produse_reteta where id = " + recipe);

		assertTrue(DataSyncManager.getInstance().processDataSyncBeans(List.of(file), "dsk").get(0).isProcessedOK());
		// RecipeImportHandler works on a thread of its own
		assertEquals("12.5: 0.2 MP" + u, waitFor("select r.sell_price || ': ' || x.quantity || ' ' || s.unique_code from produse_reteta r join recipes x on x.id_parent = r.id"
				+ " join stocks s on s.id = x.id_stock where r.id_product = " + product, "12.5: 0.2 MP" + u));
	}

	@Test
	void aNewPartnerIsStoredWithTheSendersCode() throws Exception {
		String u = "pj" + System.nanoTime();
		int partner = ClientManager.getInstance().insertPersJuridica("Partener " + u, "RO" + u, "", "Str. 1", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "",
				"", "", "", "", "", -1);
		DataSyncBean file = export(14, partner);
		String code = TestDatabase.one("select cod_sync_client from clienti where id = " + partner);
		exec("update clienti set cod_sync_client = 'old' || cod_sync_client where id = " + partner);

		assertTrue(DataSyncManager.getInstance().processDataSyncBeans(List.of(file), "dsk").get(0).isProcessedOK());
		Client received = ClientManager.getInstance().findClientByCodSync(code);
		assertTrue(received != null && received.getId() != partner, "the partner is stored under the sender's code " + code);
		assertEquals("Partener " + u + " RO" + u, received + " " + ((ClientPersJuridica) received).getCui());
	}

	@Test
	void aKindTheServerDoesNotKnowLeavesTheOtherBeansProcessed() throws Exception {
		String u = "uk" + System.nanoTime();
		int partner = ClientManager.getInstance().insertPersJuridica("Partener " + u, "RO" + u, "", "Str. 1", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "",
				"", "", "", "", "", -1);
		DataSyncBean file = export(14, partner);
		String code = TestDatabase.one("select cod_sync_client from clienti where id = " + partner);
		exec("update clienti set cod_sync_client = 'old' || cod_sync_client where id = " + partner);
		// kind 2 is not a SyncType: a client sending it gets it back unprocessed
		DataSyncBean unknown = new DataSyncBean();
		unknown.setDataType(2);
		unknown.setPayload("<document/>");

		List<DataSyncBean> beans = DataSyncManager.getInstance().processDataSyncBeans(List.of(unknown, file), "dsk");
		assertTrue(!beans.get(0).isProcessedOK());
		assertTrue(beans.get(1).isProcessedOK());
		assertTrue(ClientManager.getInstance().findClientByCodSync(code) != null, "the partner after it is stored under " + code);
	}

	@Test
	void aClientsCardEventPointsAndLocationReachTheServer() throws Exception {
		String u = "cl" + System.nanoTime();
		int person = TestDatabase.insert(sql, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Maria', '" + u + "', 1, -1, -1)");
		int client = TestDatabase.insert(sql, "insert into clienti (status, idpersfizica, cod_sync_client) values (1, " + person + ", 'C" + u + "')");
		int location = TestDatabase.insert(sql, "insert into locations (status, name, cod) values (1, 'Salon " + u + "', 'S" + u + "')");
		int promo = TestDatabase.insert(sql, "insert into promotions (status, label, type, period_type) values (1, 'Card " + u + "', 1, 0)");
		int def = TestDatabase.insert(sql, "insert into ev_def (tip, cod_sync, status, activ, label, puncte_def) values (1, 'D" + u + "', 1, true, 'Happy " + u + "', 10)");
		// her card, as Promotii clienti's Adauga stores it; the row announces her (writePromotionXml sends all her cards)
		PromotionManager.getInstance().addEntry(client, promo, "K" + u, "K" + u);
		DataSyncBean card = export(10, client);
		String cardCode = TestDatabase.one("select cod_sync from promotii_clienti where id_client = " + client);
		exec("delete from promotii_clienti where id_client = " + client);
		// the points an event gave her at the location
		int points = TestDatabase.insert(sql, "insert into ev_clienti (id_ev_def, cod_sync, id_locatie, id_client, puncte_client, data_puncte, tip_card, nr_card) values (" + def
				+ ", 'E" + u + "', " + location + ", " + client + ", 10, now(), 1, 'N" + u + "')");
		DataSyncBean event = export(13, points);
		exec("delete from ev_clienti where id = " + points);
		// her location
		int link = TestDatabase.insert(sql, "insert into clients_locations (cod_sync, id_client, id_location) values ('M" + u + "', " + client + ", " + location + ")");
		DataSyncBean mapping = export(15, link);
		exec("delete from clients_locations where id = " + link);

		for (DataSyncBean bean : DataSyncManager.getInstance().processDataSyncBeans(List.of(card, event, mapping), "dsk")) {
			assertTrue(bean.isProcessedOK());
		}
		assertEquals("K" + u + " " + cardCode, TestDatabase.one("select card || ' ' || cod_sync from promotii_clienti where id_promotie = " + promo + " and id_client = " + client));
		assertEquals("10 at " + location, TestDatabase.one("select puncte_client || ' at ' || id_locatie from ev_clienti where cod_sync = 'E" + u + "'"));
		assertEquals("" + location, TestDatabase.one("select id_location from clients_locations where cod_sync = 'M" + u + "'"));
	}

	@Test
	void theTombolaTicketsTakeTheClientsCard() throws Exception {
		String u = "tc" + System.nanoTime();
		int person = TestDatabase.insert(sql, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Maria', '" + u + "', 1, -1, -1)");
		int client = TestDatabase.insert(sql, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
		int promo = TestDatabase.insert(sql, "insert into promotions (status, label, type, period_type) values (1, 'Fidelitate " + u + "', 1, 0)");
		if (promo == client) {
			promo = TestDatabase.insert(sql, "insert into promotions (status, label, type, period_type) values (1, 'Fidelitate " + u + "', 1, 0)");
		}
		PromotionManager.getInstance().addEntry(client, promo, "100200", "100200");
		// as GenerateTicketsListener finds the card number the tickets are stored with
		Vector<ClientCard> cards = PromotionManager.getInstance().getCouponsByPromotion(client);
		assertEquals("100200", cards.isEmpty() ? "no card" : cards.get(0).cardCode);
	}
}
