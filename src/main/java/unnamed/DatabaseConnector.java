package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import ro.ixsanix.utils.db.DbCredentialsBean;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The PostgreSQL connection of the program: connect() opens the main connection from host, port
 * and database name (or a credentials bean) and keeps the parameters, so the connection pool and
 * the other users can open further connections with getConnection.
 */
public final class DatabaseConnector {
    private static DatabaseConnector instance = null;

    private static final String DRIVER = "org.postgresql.Driver";

    /** prepare threshold set on every pooled statement (the driver's own default). */
    public int prepareThreshold = 5;

    /** the main connection of the program. */
    public Connection connection;

    private String host;
    private int port;
    private String dbName;
    private String user;
    private String password;
    private boolean daemon;

    private DatabaseConnector(String host, int port, String dbName, String user, String password, boolean daemon) {
        this.host = Validators.correctString(host) ? host : "127.0.0.1";
        this.port = port;
        this.dbName = dbName;
        this.user = Validators.correctString(user) ? user : System.getProperty("dbUser", "postgres");
        this.password = password != null ? password : System.getProperty("dbPassword", "");
        this.daemon = daemon;
    }

    public static synchronized DatabaseConnector getInstance() {
        return instance;
    }

    public static synchronized DatabaseConnector connect(int port, String host, String dbName, boolean daemon) {
        instance = new DatabaseConnector(host, port, dbName, null, null, daemon);
        instance.open();
        return instance;
    }

    public static synchronized DatabaseConnector connect(DbCredentialsBean credentials, boolean daemon) {
        instance = new DatabaseConnector(credentials.getHost(), credentials.getPort(), credentials.getDbName(),
                credentials.getUser(), credentials.getPassword(), daemon);
        instance.open();
        return instance;
    }

    /**
     * Makes sure the main connection is open again, with the parameters of the last connect.
     */
    public static synchronized DatabaseConnector connect() {
        if (instance == null) {
            Logger.logError(DatabaseConnector.class.getName(), "no database parameters, connect(host, port, db) was not called");
            return null;
        }
        try {
            if (instance.connection == null || instance.connection.isClosed()) {
                instance.open();
            }
        } catch (SQLException e) {
            Logger.logException(DatabaseConnector.class.getName(), e);
            instance.open();
        }
        return instance;
    }

    /**
     * Opens the main connection; a daemon retries every 10 seconds, a desktop program tells the
     * user and ends.
     */
    private void open() {
        while (true) {
            try {
                connection = getConnection(10);
                Logger.logInfo(this, "connected to " + url());
                return;
            } catch (Exception e) {
                Logger.logException(this, e);
            }
            if (!daemon) {
                DialogUtils.showNimbusMessage(null, "Nu ma pot conecta la baza de date " + url() + " !", UiStrings.nuPotContinua);
                StringUtils.exitApplication();
                return;
            }
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private String url() {
        return "jdbc:postgresql://" + host + ":" + port + "/" + dbName;
    }

    /**
     * Opens a new connection to the database, giving up after loginTimeout seconds.
     */
    public final Connection getConnection(int loginTimeout)
            throws SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException {
        Class.forName(DRIVER);
        Properties properties = new Properties();
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        properties.setProperty("loginTimeout", String.valueOf(loginTimeout));
        properties.setProperty("prepareThreshold", String.valueOf(prepareThreshold));
        Connection connection = DriverManager.getConnection(url(), properties);
        // the callers commit or roll back their own units of work
        connection.setAutoCommit(false);
        return connection;
    }

    /**
     * Major version of the database schema (config key "majorVersion"), null when unknown.
     */
    public static Integer getDbMajorVersion() {
        DatabaseConnector connector = getInstance();
        if (connector == null || connector.connection == null) {
            return null;
        }
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = connector.connection.prepareStatement(
                    "select configs.value from configs inner join keys on configs.id_key = keys.id where keys.label = ?");
            statement.setString(1, "majorVersion");
            rs = statement.executeQuery();
            if (rs.next()) {
                String value = rs.getString(1);
                if (Validators.correctInteger(value)) {
                    return Integer.valueOf(value.trim());
                }
            }
        } catch (SQLException e) {
            Logger.logException(DatabaseConnector.class.getName(), e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (!connector.connection.getAutoCommit()) {
                    connector.connection.commit();
                }
            } catch (SQLException e) {
                Logger.logException(DatabaseConnector.class.getName(), e);
            }
        }
        return null;
    }

    public static Integer getMajorVersion() {
        return getDbMajorVersion();
    }
}
