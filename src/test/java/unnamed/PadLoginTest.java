package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.restaurant.RestaurantMain;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The log-in pads and the rules under them: the operator pad (LoginPanel, as livrari and the plan
 * screens build it) shows the real, active persons of its group; on a plan screen, with the settings
 * a new database ships, it waits for the picked operator's own password, or logs him in on the pick
 * where no password is needed; the touch keypad's check
 * (AccessManager.loginWaiter) takes the waiter's name with his password, or his card code, and
 * only the card where passwords are not allowed. The plan's Plan button shows the locations plan.
 */
class PadLoginTest {
	private static final String U = "plt" + System.nanoTime();
	private static int waiterId;
	private static int tableId;

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		try (Connection c = TouchScreensTest.connect()) {
			waiterId = TouchScreensTest.waiter(c, U, "1234", "C" + U);
			int team = TouchScreensTest.waiter(c, "T" + U, "", "");
			int gone = TouchScreensTest.waiter(c, "G" + U, "1234", "CG" + U);
			c.createStatement().executeUpdate("update users set virtual = 1 where id = " + team);
			c.createStatement().executeUpdate("update users set status = 2 where id = " + gone);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + U + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + U + "', 0, 1, 1)");
		}
		AccessManager.getInstance().reload();
	}

	/** An operator pad of front-office users; the last operator it let in. */
	private static final class Pad implements RecordConsumer {
		StockRecord in;
		final LoginPanel panel;

		Pad(boolean passwordNeeded, boolean allowPasswords) {
			panel = new LoginPanel(this, false, passwordNeeded, allowPasswords, 4, 4, 12);
			panel.tipLocatie = 1;
			panel.refreshWaiters();
		}

		public void accept(StockRecord r) {
			in = r;
		}
	}

	@Test
	void onAPlanScreenTheShippedSettingsMakeThePickWaitForTheOperatorsOwnPassword() throws Exception {
		TouchMain2.locations = new Vector();
		TouchMain2.orderTypes = new Vector();
		RestaurantMain main = new RestaurantMain();
		main.doStuff();
		// as LocationEditCallback sets it when the plan shows a front-office location
		main.waitersPanel.tipLocatie = 1;
		ItemKey table = RestLogic.getInstance().findTable(tableId);
		main.selectTable(table);
		LoginPanel pad = main.waitersPanel;
		assertThrows(AssertionError.class, () -> TouchScreensTest.waiterButton(pad, "login-T" + U));
		assertThrows(AssertionError.class, () -> TouchScreensTest.waiterButton(pad, "login-G" + U));

		TouchScreensTest.waiterButton(pad, "login-" + U).doClick();
		assertSame(pad, main.getComponent(0));
		TouchScreensTest.press(pad, "9", "9", "OK");
		assertNull(main.currentUser);
		assertNotSame(pad, main.getComponent(0));
		main.selectTable(table);
		TouchScreensTest.waiterButton(pad, "login-" + U).doClick();
		TouchScreensTest.press(pad, "1", "2", "3", "4", "OK");
		assertEquals(waiterId, main.currentUser.id);
		assertSame(main.orderPanel, main.getComponent(0));
	}

	@Test
	void theTouch6OrderScreenOpensTheTableForTheWaiterAndShowsHimAndTheTable() {
		TouchMain2.locations = new Vector();
		TouchMain2.orderTypes = new Vector();
		TouchMain6 main = new TouchMain6();
		main.doStuff();
		main.waitersPanel.tipLocatie = 1;
		main.selectTable(RestLogic.getInstance().findTable(tableId));
		TouchScreensTest.waiterButton(main.waitersPanel, "login-" + U).doClick();
		TouchScreensTest.press(main.waitersPanel, "1", "2", "3", "4", "OK");
		assertSame(main.orderPanel, main.getComponent(0));
		// the waiter and the table on the info panel, above its line
		assertSame(main.orderPanel.promoText.getParent(), main.orderPanel.ospatarText.getParent());
		assertSame(main.orderPanel.promoText.getParent(), main.orderPanel.tableText.getParent());
		assertEquals(U, main.orderPanel.ospatarText.getText());
		assertEquals(U, main.orderPanel.tableText.getText());
		// the info line of the shipped template: the location, then the markers of an order with no client
		assertEquals(U, main.orderPanel.promoText.getText().trim());
	}

	@Test
	void whereNoPasswordIsNeededPickingTheOperatorLogsHimIn() {
		Pad pad = new Pad(false, false);
		TouchScreensTest.waiterButton(pad.panel, "login-" + U).doClick();
		assertEquals(waiterId, pad.in.id);
	}

	@Test
	void theKeypadTakesTheWaitersNameWithHisPasswordOrHisCardCode() {
		AccessManager am = AccessManager.getInstance();
		assertEquals(waiterId, am.loginWaiter(U, "1234", "", true, true).id);
		assertNull(am.loginWaiter(U, "12", "", true, true));
		assertEquals(waiterId, am.loginWaiter(U, "", "C" + U, true, true).id);
		// passwords not allowed: only the card
		assertNull(am.loginWaiter(U, "1234", "", false, true));
		assertEquals(waiterId, am.loginWaiter("", "", "C" + U, false, true).id);
		// a deactivated user's card or password lets nobody in
		assertNull(am.loginWaiter("G" + U, "1234", "CG" + U, true, true));
	}

	@Test
	void thePlanButtonShowsTheLocationsPlan() throws Exception {
		File written = new File("locatii.xml");
		File read = new File(System.getProperty("user.dir"), "locatii.xml");
		try (Connection c = TouchScreensTest.connect()) {
			// no plan registered yet, as on a new user's first Plan
			c.createStatement().executeUpdate("update files set filename = 'old-' || id where filename = 'locatii.xml'");
			LocationsPanel2 panel = new LocationsPanel2(RestLogic.getInstance(), null, new Vector());
			// the plan file is written in the JVM's folder and read in the launch folder (user.dir)
			Files.move(written.toPath(), read.toPath(), StandardCopyOption.REPLACE_EXISTING);
			panel.plan.doClick();
			assertEquals(1, panel.diagramLevel);
			// a square for every location
			assertEquals(panel.logic.getOrderItems(-1).size(), panel.currentDiagram._graph.getEditor().getFigs().size());
		} finally {
			written.delete();
			read.delete();
		}
	}
}
