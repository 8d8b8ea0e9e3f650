package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestDatabase.one;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.retail.RetailMain;
import ro.ixsanix.restaurant.pda2.MesePdaPanel;
import ro.ixsanix.restaurant.pda2.PdaConfigPanel;
import ro.ixsanix.restaurant.pda2.UsersPdaPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.ixsanix.xmllauncher.XmlLauncher;

/**
 * A database fresh from the schema, used by its first user with only the rows the schema ships:
 * the administrator logs into the back office and finds every panel of the tree under its area,
 * opens a retail order and refreshes a company's county from the registry (ClientAccountTest
 * saves a person and a company through their forms, CashRegisterTest books on the shipped cash
 * register); the kiosk's top-up amounts, the PDA panels, the licence prompts' answers, a new game
 * table and a programmed subscription card work as stored.
 */
class FreshInstallTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);

	private static AccountRecord admin() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		Translations.getInstance();
		AccountRecord admin = AccessManager.getInstance().authenticate("admin", "admin");
		assertNotNull(admin);
		// AccessManager.buildPanel, once its log-in dialog accepted him
		AdministrationPanel.session = admin;
		return admin;
	}

	@Test
	void theAdministratorFindsEveryBackOfficePanelUnderItsArea() throws Exception {
		AccountRecord admin = admin();
		AccessManager am = AccessManager.getInstance();
		assertTrue(am.isInGroup(admin.id, "group_bo_users"));
		// AdministrationPanel.doStuff: the top rows, the areas under them, the panels of each area
		Set<String> reached = new HashSet<String>();
		NamedEntry stocks = null;
		for (Object top : am.getUserGroups(admin)) {
			for (Object a : am.getGroupPermissions(((NamedEntry) top).count, admin.id, admin)) {
				NamedEntry area = (NamedEntry) a;
				assertFalse(Validators.correctString(area.title), area.text);
				if (area.text.equals("Stocuri")) {
					stocks = area;
				}
				for (Object p : am.getGroupPermissions(area.count, admin.id, admin)) {
					String cls = ((NamedEntry) p).title;
					// fillTabs makes each through its public no-argument constructor
					Class<?> k = Class.forName(cls);
					k.getConstructor();
					assertTrue(TabColorPanel.class.isAssignableFrom(k), cls);
					reached.add(area.text + "/" + cls);
				}
			}
		}
		int rows = Integer.parseInt(one("select count(*) from gui_panels p inner join gui_panels a on p.id_parent = a.id "
				+ "inner join gui_permissions g on g.id_panel = p.id where g.id_user = " + admin.id + " and p.classname is not null"));
		assertEquals(rows, reached.size());
		assertTrue(reached.contains("Clienti/ro.ixsanix.clienti.gui.PersFizicaListPanel"));
		// one area built as fillTabs builds it: a tab under the area for each of its panels
		JTabbedPane tabs = new JTabbedPane();
		Vector one = new Vector();
		one.add(stocks);
		am.fillTabs(tabs, one, admin, am, 1);
		assertEquals("Stocuri", tabs.getTitleAt(0));
		assertEquals(am.getGroupPermissions(stocks.count, admin.id, admin).size(), ((JTabbedPane) tabs.getComponentAt(0)).getTabCount());
	}

	@Test
	void retailsNewOrderOpensForTheFirstFrontOfficeUser() throws Exception {
		admin();
		RetailMain retail = new RetailMain();
		retail.doStuff();
		int before = Integer.parseInt(one("select count(*) from orders"));
		new NewRetailOrderAction(retail).actionPerformed(null);
		assertEquals(before + 1, Integer.parseInt(one("select count(*) from orders")));
		int waiter = Integer.parseInt(one("select id_user from orders order by id desc limit 1"));
		assertTrue(AccessManager.getInstance().isInGroup(waiter, "group_fo_users"));
	}

	/** The registry's answer also holds a field type unknown here, which is skipped. */
	@Test
	void theRegistryRefreshGivesACompanyItsCounty() throws Exception {
		admin();
		HttpServer registry = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		registry.createContext("/", ex -> {
			byte[] b = ("[{\"fieldType\":\"COMPANY_NAME\",\"value\":\"Registru " + TAG + "\"},{\"fieldType\":\"COMPANY_VATID\",\"value\":\"77" + TAG
					+ "\"},{\"fieldType\":\"COMPANY_SHARE_CAPITAL\",\"value\":\"200\"},{\"fieldType\":\"COUNTY_CODE\",\"value\":\"IS\"},{\"fieldType\":\"CITY\",\"value\":\"Iasi\"}]").getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		registry.start();
		try {
			// module companydirectory, its service named in the launch folder
			File launch = Files.createTempDirectory("launch").toFile();
			Files.write(new File(launch, "company_directory.json").toPath(),
					("{\"url\": \"http://127.0.0.1:" + registry.getAddress().getPort() + "/company/#{cui}\"}").getBytes("UTF-8"));
			XmlLauncher.launchDir = launch.getAbsolutePath();
			new File(FileUtils.getTempDir()).mkdirs();
			new ro.ixsanix.restaurant.modules.companydirectory.Module().setParameters(new String[0], null);
			ClientManager clients = ClientManager.getInstance();
			clients.insertPersJuridica("vechi " + TAG, "77" + TAG, "", "", 1, "", "", "", "", "", "", "", "", "", "", 0.0, -1, "", 30,
					0.0, "", "", "", "", "", "", -1);
			ClientPersJuridica company = (ClientPersJuridica) clients.searchPersJuridice("77" + TAG).elementAt(0);
			assertTrue(clients.refreshCompanyFromRegistry(company));
			assertEquals("Registru " + TAG + " Iasi IS", one("select no_crypt_value(p.nume, p.crypt, '" + AppStarter.masterKey + "') || ' ' || j.nume || ' ' || j.code from persoane_juridice p "
					+ "inner join judete j on j.id = p.id_judet where p.id = " + company.getIdPersJuridica()));
		} finally {
			registry.stop(0);
		}
	}

	@Test
	void theKioskOffersItsCardTopUpsAndThePdaPanelsOpen() throws Exception {
		admin();
		// cashkiosk MainFrame: the CARD group of the payment options feeds its amount picker
		List<String> card = new Vector<String>();
		card.add("CARD");
		List options = (List) PaymentTypeService.getInstance().loadGroups(card).get("CARD");
		new QuantityPickerPanel(options);
		assertEquals(3, options.size());
		ro.ixsanix.restaurant.base.ZeroPriceNotaPrintEnum.valueOf(AppSettings3.getInstance().zeroPriceMode);
		new UsersPdaPanel().doStuff();
		new MesePdaPanel().doStuff();
		new PdaConfigPanel().doStuff();
	}

	@Test
	void theLicencePromptsAnswersAreKept() throws Exception {
		TestDatabase.start();
		ConfigManager config = ConfigManager.getInstance();
		for (PromptKind kind : PromptKind.values()) {
			// LicenseManager.promptMissingSettings stores each answer so, and asks again while it reads ""
			config.setConfigValueSafe(kind.name(), kind.name() + TAG);
			assertEquals(kind.name() + TAG, config.getString(kind.name(), ""));
		}
	}

	@Test
	void aNewGameTableStartsStopped() throws Exception {
		TestDatabase.start();
		TableManager tables = TableManager.getInstance();
		tables.createTable("Biliard " + TAG);
		TableSession created = null;
		for (Object o : tables.loadAllTables()) {
			if (("Biliard " + TAG).equals(((TableSession) o).tableName)) {
				created = (TableSession) o;
			}
		}
		assertNotNull(created);
		assertEquals(-1, created.startTime);
		assertEquals(-1, created.elapsed);
	}

	@Test
	void aCardProgrammedForAClientIsReadBackWithItsDate() throws Exception {
		TestDatabase.start();
		int contract;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			contract = TestDatabase.insert(c, "insert into abonamente (nume, zile_abonament, status) values ('Lunar " + TAG + "', 30, 1)");
		}
		SubscriptionService subscriptions = SubscriptionService.getInstance();
		assertTrue(subscriptions.addSubscription(2, contract, -1, ";" + TAG + "?", ";" + TAG + "?", false, -1) > 0);
		Collection<SubscriptionEntry> found = subscriptions.findPeriodsByCard(";" + TAG + "?");
		assertEquals(1, found.size());
		assertNotNull(found.iterator().next().expiryDate);
	}
}
