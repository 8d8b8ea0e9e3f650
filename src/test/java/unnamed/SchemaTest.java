package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import ro.ixsanix.utils.config.db.ConfigDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * The schema that .ci/run loads into the restaurant database holds the rows start-up reads: the
 * settings through ConfigDao, and the database major version that the licence code compares.
 */
class SchemaTest {
	@Test
	void startUpReadsTheSettingsAndTheMajorVersion() throws Exception {
		// as at start-up, the log goes to a file before anything connects
		Logger.getInstance(Logger.ERROR, "target/schema-test.log");
		DatabaseConnector connector = DatabaseConnector.connect(5432, "127.0.0.1", TestDatabase.NAME, true);
		ConfigDao configs = new ConfigDao(new PooledConnection(connector.connection));
		assertEquals(2024, configs.getInt("majorVersion"));
		assertEquals(Integer.valueOf(2024), DatabaseConnector.getDbMajorVersion());
	}

	/** A setting whose row holds no value (saved as null) reads as missing and leaves the others readable. */
	@Test
	void aSettingSavedWithoutAValueLeavesTheOthersReadable() throws Exception {
		Logger.getInstance(Logger.ERROR, "target/schema-test.log");
		String key = "schemaTestNoValue" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int keyId = TestDatabase.insert(c, "insert into keys (label) values ('" + key + "')");
			int row = TestDatabase.insert(c, "insert into configs (id_key, value, visibility) values (" + keyId + ", null, 1)");
			try {
				DatabaseConnector connector = DatabaseConnector.connect(5432, "127.0.0.1", TestDatabase.NAME, true);
				ConfigDao configs = new ConfigDao(new PooledConnection(connector.connection));
				assertEquals(2024, configs.getInt("majorVersion"));
				assertNull(configs.getValue(key, false));
			} finally {
				c.createStatement().execute("delete from configs where id = " + row);
				c.createStatement().execute("delete from keys where id = " + keyId);
			}
		}
	}
}
