package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.utils.users.gui.UsersPanel;

/**
 * A user saved the way the users screen saves it (UsersPanel.saveUser: AccessManager.createUser /
 * updateUser with the groups and panel permissions picked from the screen's lists) logs in through
 * the path of the login screen (LoginPanel.login: AccessManager.authenticate without dialogs) with
 * his password only, and the rights checks (hasPermission, getUserGroups) answer by what he was given.
 */
class UserAccessTest {
	private static final String TAG = "t11-" + System.nanoTime();

	@Test
	void aSavedUserLogsInWithHisPasswordAndHasTheRightsHeWasGiven() throws Exception {
		TestDatabase.start();
		AccessManager am = AccessManager.getInstance();
		int given = group(TAG + "-given");
		group(TAG + "-other");
		int panel = TestDatabase.insertId("insert into gui_panels (id_key, classname, id_parent) values (" + message(TAG + "-panel")
				+ ", ?, 0) returning id", "");
		int permission = TestDatabase.insertId("insert into permissions (id_key) values (" + message(TAG + "-perm") + ") returning id", null);

		String login = TAG + "-login";
		am.createUser("Ion " + TAG, "s3cret", login, 1, pick(am.getGroups(null), given),
				permissionOf(am, panel, permission), "", "", "");

		AccountRecord user = am.authenticate(login, "s3cret", "", true, false);
		assertNotNull(user);
		assertEquals(am.findUserId(login), user.id);
		assertNull(am.authenticate(login, "wrong", "", true, false));
		assertNull(am.authenticate(login, "", "", true, false));

		assertTrue(am.hasPermission(user.id, TAG + "-given"));
		assertFalse(am.hasPermission(user.id, TAG + "-other"));
		assertTrue(am.getUserGroups(user).stream().anyMatch(e -> ((NamedEntry) e).count == panel));
	}

	@Test
	void editingAUserWithoutRetypingThePasswordKeepsPasswordAndRights() throws Exception {
		TestDatabase.start();
		AccessManager am = AccessManager.getInstance();
		int given = group(TAG + "-edit-given");
		String login = TAG + "-edit";
		am.createUser("Ana " + TAG, "parola1", login, 1, pick(am.getGroups(null), given), new Vector(), "", "", "");

		// the users screen edits the record getUsers lists; empty password fields keep editUser.name
		StockRecordWithLists edited = null;
		for (Object o : am.getUsers((StockRecord) null)) {
			if (((StockRecord) o).id == am.findUserId(login)) {
				edited = (StockRecordWithLists) o;
			}
		}
		assertNotNull(edited);
		am.updateUser(edited, "Ana Maria " + TAG, edited.name, login, 1, new Vector(edited.children),
				new Vector(edited.extras), "", "", "");

		AccountRecord user = am.authenticate(login, "parola1", "", true, false);
		assertNotNull(user);
		assertEquals("Ana Maria " + TAG, user.name);
		assertTrue(am.hasPermission(user.id, TAG + "-edit-given"));
	}

	/** A user chosen on the users screen (UsersPanel) and saved without touching the language keeps his language. */
	@Test
	void editingAUserOnTheScreenKeepsHisLanguage() throws Exception {
		TestDatabase.start();
		AccessManager am = AccessManager.getInstance();
		int english = TestDatabase.insertId("insert into languages (lang, lang_short) values (?, 'en') returning id", "English " + TAG);
		try {
			String login = TAG + "-lang";
			am.createUser("Dan " + TAG, "parola1", login, english, new Vector(), new Vector(), "", "", "");
			UsersPanel panel = new UsersPanel(am);
			for (Object o : am.getUsers((StockRecord) null)) {
				if (((StockRecord) o).id == am.findUserId(login)) {
					UsersPanel.setEditUser(panel, (StockRecordWithLists) o);
				}
			}
			UsersPanel.saveUser(panel);
			assertEquals(english, am.authenticate(login, "parola1", "", true, false).idLanguage);
		} finally {
			TestDatabase.one("delete from languages where id = " + english + " returning id");
		}
	}

	/** The group with this key label, named in language 1 as the users screen lists it. */
	private static int group(String label) throws SQLException {
		return TestDatabase.insertId("insert into groups (id_key) values (" + message(label) + ") returning id", null);
	}

	/** A key with its message in language 1; returns the key id. */
	private static int message(String label) throws SQLException {
		int key = TestDatabase.insertId("insert into keys (label) values (?) returning id", label);
		TestDatabase.insertId("insert into messages (id_key, label, id_lang) values (" + key + ", ?, 1) returning id", label + " ro");
		return key;
	}

	private static Vector pick(Vector groups, int id) {
		Vector v = new Vector();
		for (Object g : groups) {
			if (((IdentifiedItem) g).key == id) {
				v.add(g);
			}
		}
		assertEquals(1, v.size());
		return v;
	}

	/** The permission pair UsersPanel.addPermission builds from the screen's sections and permissions. */
	private static Vector permissionOf(AccessManager am, int panel, int permission) {
		NamedEntry section = null;
		for (Object o : am.getSections(null)) {
			if (((NamedEntry) o).count == panel) {
				section = (NamedEntry) o;
			}
		}
		IndexedItem item = null;
		for (Object o : am.getPermissions(null)) {
			if (((IndexedItem) o).position == permission) {
				item = (IndexedItem) o;
			}
		}
		Vector v = new Vector();
		v.add(new KeyedPair(section.text, item.value, section.count, item.position, section.title));
		return v;
	}
}
