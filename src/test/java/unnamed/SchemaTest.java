package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
