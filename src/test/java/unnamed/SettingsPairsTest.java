package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * AppSettings3 fields that the screens read take the value of the setting the schema ships under
 * its own key (the one the settings screen shows), and follow it when that row is saved and the
 * settings are reloaded as the settings screen reloads them (ConfigSaveListener: notify 101).
 */
class SettingsPairsTest {

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
	}

	/** Saves one setting's row and reloads the settings the way the settings screen does. */
	private static void save(String key, String value) {
		ConfigManager.getInstance().setConfigValueSafe(key, value);
		ConfigManager.getInstance().notifyListeners(101);
	}

	@Test
	void theScreensFieldsFollowTheShippedSettings() {
		AppSettings3 settings = AppSettings3.getInstance();
		// a new install: the fast sale's +1 button off, the catalog's first level -1 rows, no
		// limit on a bill's value, the PDA menu's 5 tables a row (the code's default)
		assertFalse(settings.showPlus1Button);
		assertEquals(-1, settings.sectionRows);
		assertEquals(-1.0, settings.noteLimit);
		assertEquals(5, settings.tablesPerRow);
		try {
			save("showQtyPlusOneButton", "1");
			save("selector2Level1LinesPerPage", "3");
			save("notaMaxValue", "250");
			assertTrue(settings.showPlus1Button);
			assertEquals(3, settings.sectionRows);
			assertEquals(250.0, settings.noteLimit);
		} finally {
			save("showQtyPlusOneButton", "0");
			save("selector2Level1LinesPerPage", "-1");
			save("notaMaxValue", "-1");
		}
	}
}
