package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A user as a record: saved the way the users screen saves him (AccessManager.createUser), he is
 * read (id, login, password, name, language, card code, unique code, virtual, e-mail) in the
 * StockRecord fields (displayName, name, code, quantity, unit, description, active, notes) both in
 * the users screen's list (getUsers) and in the users the terminals, pads and bills get
 * (AccountRecord, a User2), whose own name is the person's name. The kitchen terminal
 * (terminalbucatarie) keys the front-office users by their one-character unique code.
 */
class UserRecordTest {
	private static final String TAG = "urt" + System.nanoTime();

	@Test
	void aSavedUserIsReadAsEveryRecordReaderReadsHim() throws Exception {
		TestDatabase.start();
		AccessManager am = AccessManager.getInstance();
		String login = "l" + TAG;
		am.createUser("Ion " + TAG, "s3cret", login, 1, new Vector(), new Vector(), "C" + TAG, "U" + TAG, "e" + TAG);
		int id = am.findUserId(login);

		AccountRecord user = am.getUser(id);
		assertEquals("Ion " + TAG, user.name);
		StockRecord read = user;
		StockRecord listed = null;
		for (Object o : am.getUsers((StockRecord) null)) {
			if (((StockRecord) o).id == id) {
				listed = (StockRecord) o;
			}
		}
		for (StockRecord r : new StockRecord[] { read, listed }) {
			assertEquals(login, r.displayName);
			assertEquals("s3cret", r.name);
			assertEquals("Ion " + TAG, r.code);
			assertEquals(1, r.quantity);
			assertEquals("C" + TAG, r.unit);
			assertEquals("U" + TAG, r.description);
			assertFalse(r.active);
			assertEquals("e" + TAG, r.notes);
		}
	}

	@Test
	void theKitchenTerminalKeysTheWaitersByTheirUniqueCode() throws Exception {
		TestDatabase.start();
		AccessManager am = AccessManager.getInstance();
		Vector fo = new Vector();
		fo.add(new IdentifiedItem(Integer.parseInt(TestDatabase.one("select groups.id from groups inner join keys on groups.id_key = keys.id "
				+ "where keys.label = 'group_fo_users' order by groups.id limit 1")), ""));
		am.createUser("Maria " + TAG, "pw", "m" + TAG, 1, fo, new Vector(), "", "7", "");
		AccountRecord maria = am.getUser(am.findUserId("m" + TAG));
		try {
			ProductionTerminalThread terminal = new ProductionTerminalThread("", "bar");
			assertEquals(maria.id, ((StockRecord) terminal.groupUsers.get("7")).id);
		} finally {
			am.removeUser(maria, null);
		}
	}
}
