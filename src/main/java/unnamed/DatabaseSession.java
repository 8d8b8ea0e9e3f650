package unnamed;

/**
 * The database connection as RestLogic sees it: the same connection as DatabaseConnector.
 */
public final class DatabaseSession {
    private DatabaseSession() {
    }

    public static void ensureOpen() {
        DatabaseConnector.connect();
    }

    public static Integer majorVersion() {
        return DatabaseConnector.getDbMajorVersion();
    }
}
