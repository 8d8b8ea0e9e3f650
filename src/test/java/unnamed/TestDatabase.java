package unnamed;

import java.io.File;

import ro.prinezo.utils.noarch.Logger;

/**
 * Brings a test up the way AppBootstrap brings the program up before its licence check: log file,
 * connection to the restaurant database that .ci/run creates from the schema, connection pool,
 * settings. The working folder is target/test-run, which holds conf/ as a launch folder does.
 */
public final class TestDatabase {
	private static boolean started;

	private TestDatabase() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		File runDir = new File("target/test-run");
		new File(runDir, "conf").mkdirs();
		System.setProperty("user.dir", runDir.getAbsolutePath());
		Logger.getInstance(Logger.ERROR, new File(runDir, "test.log").getAbsolutePath());
		DatabaseConnector.connect(5432, "127.0.0.1", "restaurant", true);
		ConnectionPool.getInstance();
		AppSettings3.getOrCreate(ConfigManager.getInstance());
		started = true;
	}
}
