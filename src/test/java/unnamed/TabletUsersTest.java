package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import ro.prinezo.android.foodtablet.dao.User;
import ro.prinezo.android.foodtablet.gsonserver.RealImplDeverFoodGSONServer;

/** The tablet server's waiters list, as the gsonserver module starts the server. */
class TabletUsersTest {

	/** Each waiter the tablet gets carries the time his user was last changed, so the tablet knows what to refresh. */
	@Test
	void eachWaiterCarriesTheTimeHisUserWasLastChanged() throws Exception {
		TestDatabase.start();
		String u = "tu" + System.nanoTime();
		Timestamp changed = Timestamp.valueOf("2026-03-04 05:06:07");
		try (Connection c = TouchScreensTest.connect()) {
			int id = TouchScreensTest.waiter(c, u, "1234", "C" + u);
			c.createStatement().executeUpdate("update users set last_updated = '" + changed + "' where id = " + id);
			TestDatabase.insert(c, "insert into mobilepos_schema_apikeys (schema_name, apikey) values ('public', '" + u + "')");
		}
		AccessManager.getInstance().reload();
		RealImplDeverFoodGSONServer server = RealImplDeverFoodGSONServer.getFirstInstance("tcp://localhost:33333", "note_client", "note_server", TestDatabase.freePort());
		User waiter = server.getUsers(u).stream().filter(w -> ("login-" + u).equals(w.getLogin_name())).findFirst().get();
		assertEquals(changed, waiter.getLastModified());
	}
}
