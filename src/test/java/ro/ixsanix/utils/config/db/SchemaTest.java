package ro.ixsanix.utils.config.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import unnamed.DatabaseConnector;
import unnamed.PooledConnection;

/**
 * Runs ConfigDao against the database that .ci/run creates from src/main/resources/db/schema.sql
 * (jdbc:postgresql://127.0.0.1:5432/restaurant, user postgres): its constructor loads every config
 * row through configs inner join keys, and the database major version that the licence check
 * compares with 2024 must be among them.
 */
class SchemaTest {

	@Test
	void configDaoReadsDatabaseMajorVersion() {
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			DatabaseConnector connector = DatabaseConnector.connect(5432, "127.0.0.1", "restaurant", true);
			ConfigDao dao = new ConfigDao(new PooledConnection(connector.connection));

			assertEquals(2024, dao.getInt("majorVersion"));
			assertEquals(Integer.valueOf(2024), DatabaseConnector.getDbMajorVersion());
		});
	}
}
