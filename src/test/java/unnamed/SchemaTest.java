package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ro.ixsanix.utils.config.db.ConfigDao;

/**
 * The schema that .ci/run loads into the restaurant database holds the rows start-up reads: the
 * settings through ConfigDao, and the database major version that the licence code compares.
 */
class SchemaTest {
	@Test
	void startUpReadsTheSettingsAndTheMajorVersion() throws Exception {
		DatabaseConnector connector = DatabaseConnector.connect(5432, "127.0.0.1", "restaurant", true);
		ConfigDao configs = new ConfigDao(new PooledConnection(connector.connection));
		assertEquals(2024, configs.getInt("majorVersion"));
		assertEquals(Integer.valueOf(2024), DatabaseConnector.getDbMajorVersion());
	}
}
