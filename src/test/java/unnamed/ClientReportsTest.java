package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.restaurant.base.TranzactieContType;

/**
 * The client account reports: a 25.00 top-up of a client's account, booked through ClientManager
 * on the account type the schema ships, in the summary (CentralizatorClientiReport) and in the
 * client's statement (FisaClientReport).
 */
class ClientReportsTest {
	private static final String TAG = "h7c" + System.nanoTime();
	private static int client;
	private static IdentifiedLabel account;

	@BeforeAll
	static void topUp() throws Exception {
		TestDatabase.start();
		ClientManager clients = ClientManager.getInstance();
		client = clients.insertPersJuridica("Client " + TAG, "RO" + TAG, "", "Str. 1", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0,
				"", "", "", "", "", "", -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		clients.getAllClients();
		for (IdentifiedLabel a : clients.getAccounts()) {
			if ("Cont".equals(a.label)) {
				account = a;
			}
		}
		assertNotNull(account, "the schema ships the client account type Cont");
		clients.addAccountEntry(account.id, client, 25.0, "Alimentare cont", -1, TranzactieContType.INCARCARE, null);
	}

	@Test
	void theSummaryListsTheClientWithItsTopUp() {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, new Date(System.currentTimeMillis() - 3600000L));
		criteria.put(DisplayKeys.stopKey, new Date(System.currentTimeMillis() + 60000L));
		criteria.put("tip_cont", account.id);
		criteria.put("Val incarcare", 1);
		SqlUtils found = null;
		for (Object o : ClientManager.getInstance().loadAccountEntries(criteria)) {
			if (("Client " + TAG).equals(((SqlUtils) o).title)) {
				found = (SqlUtils) o;
			}
		}
		assertNotNull(found, "the client's row");
		ClientReportTableModel table = new ClientReportTableModel();
		Vector row = new Vector();
		row.add(found);
		// Cont, Initial, Credit, Debit, Final
		assertEquals("Cont|0.00|25.00|0.00|25.00", table.getValueAt(0, 2, row) + "|" + table.getValueAt(0, 4, row) + "|" + table.getValueAt(0, 5, row) + "|"
				+ table.getValueAt(0, 6, row) + "|" + table.getValueAt(0, 7, row));
	}

	/**
	 * The manual entries report (TranzactiiManualeReport) lists a natural person's account entry
	 * with its kind.
	 */
	@Test
	void theEntriesReportListsAPersonsEntryWithItsKind() throws Exception {
		ClientManager clients = ClientManager.getInstance();
		int person = clients.addPersFizica("Ionescu " + TAG, "Dan", "", "Iasi", -1, -1, "", "", "", "", "", "", "", "", new Date(0), new Date(0), "");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		clients.addAccountEntry(account.id, person, -7.0, "Plata " + TAG, -1, TranzactieContType.SALE, null);
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, new Date(System.currentTimeMillis() - 3600000L));
		criteria.put(DisplayKeys.stopKey, new Date(System.currentTimeMillis() + 60000L));
		TransactionData found = null;
		for (TransactionData t : clients.loadEntriesForReport(criteria)) {
			if (("Plata " + TAG).equals(t.code)) {
				found = t;
			}
		}
		assertNotNull(found, "the person's entry");
		assertEquals(TranzactieContType.SALE + "|7.0", found.contType + "|" + found.discount);
	}

	@Test
	void theStatementOfTheShippedAccountShowsTheTopUp() throws Exception {
		FisaClientReport report = statementOfTheAccount();
		report.forcedClient = ClientManager.getInstance().getClientById(client);
		refreshOverTheLastHour(report);
		double credit = 0;
		for (Object o : report.data) {
			credit += ((TransactionData) o).tax;
		}
		assertEquals(25.0, credit, 0.001);
	}

	/**
	 * With no client chosen in the statement's combo and none forced, the statement still runs and
	 * holds only its opening row.
	 */
	@Test
	void theStatementWithNoClientChosenHoldsOnlyTheOpeningRow() throws Exception {
		FisaClientReport report = statementOfTheAccount();
		java.lang.reflect.Field f = FisaClientReport.class.getDeclaredField("clienti");
		f.setAccessible(true);
		((JComboBox) f.get(report)).setSelectedIndex(-1);
		refreshOverTheLastHour(report);
		assertEquals(1, report.data.size());
		assertEquals("Anterior", ((TransactionData) report.data.get(0)).code);
	}

	/** The statement (FisaClientReport) as its tab builds it, on the shipped account type. */
	private static FisaClientReport statementOfTheAccount() throws Exception {
		FisaClientReport report = new FisaClientReport();
		report.doStuff();
		java.lang.reflect.Field f = FisaClientReport.class.getDeclaredField("tipCont");
		f.setAccessible(true);
		JComboBox accounts = (JComboBox) f.get(report);
		for (int i = 0; i < accounts.getItemCount(); i++) {
			if (((IdentifiedLabel) accounts.getItemAt(i)).id == account.id) {
				accounts.setSelectedIndex(i);
			}
		}
		return report;
	}

	/** Runs the report over the last hour, as its period picker sets it. */
	private static void refreshOverTheLastHour(FisaClientReport report) {
		DateRangePanel2 dates = (DateRangePanel2) report.dateSelector;
		dates.selectPeriod();
		dates.setStart(new Date(System.currentTimeMillis() - 3600000L));
		dates.setStop(new Date(System.currentTimeMillis() + 60000L));
		report.refresh();
	}
}
