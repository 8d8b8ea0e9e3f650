package ro.ixsanix.utils.db;

/**
 * Database connection details kept as JSON in the encrypted db_credentials key file of the launch
 * directory; when present they replace the -host, -port and -dbName arguments.
 */
public class DbCredentialsBean {
    private String host;
    private int port;
    private String dbName;
    private String user;
    private String password;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
