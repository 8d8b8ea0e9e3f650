package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import ro.prinezo.utils.noarch.Logger;

/**
 * Database administration shell on the console (started when startDBShell is set): reads SQL
 * statements from standard input, each ended by ';', runs them on the program's database
 * connection and prints the rows or the update count. "exit" or "quit" ends the shell.
 */
final class DatabaseShellLauncher extends Thread {
    private DatabaseConnector connector;

    DatabaseShellLauncher(DatabaseConnector connector) {
        super("DatabaseShell");
        this.connector = connector;
        setDaemon(true);
    }

    @Override
    public final void run() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        StringBuilder sql = new StringBuilder();
        System.out.println("DB shell : enter SQL statements ended by ';', exit to stop");
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String trimmed = line.trim();
                if (sql.length() == 0 && (trimmed.equalsIgnoreCase("exit") || trimmed.equalsIgnoreCase("quit"))) {
                    break;
                }
                sql.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    String statement = sql.toString().trim();
                    sql.setLength(0);
                    execute(statement.substring(0, statement.length() - 1));
                }
            }
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    private void execute(String sql) {
        if (connector == null || connector.connection == null) {
            System.out.println("No database connection");
            return;
        }
        try (Statement st = connector.connection.createStatement()) {
            if (st.execute(sql)) {
                try (ResultSet rs = st.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    int columns = md.getColumnCount();
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= columns; i++) {
                        row.append(i > 1 ? "\t" : "").append(md.getColumnLabel(i));
                    }
                    System.out.println(row);
                    int count = 0;
                    while (rs.next()) {
                        row.setLength(0);
                        for (int i = 1; i <= columns; i++) {
                            row.append(i > 1 ? "\t" : "").append(rs.getString(i));
                        }
                        System.out.println(row);
                        count++;
                    }
                    System.out.println(count + " rows");
                }
            } else {
                System.out.println(st.getUpdateCount() + " rows updated");
            }
            if (!connector.connection.getAutoCommit()) {
                connector.connection.commit();
            }
        } catch (SQLException e) {
            System.out.println("ERROR : " + e.getMessage());
            try {
                if (!connector.connection.getAutoCommit()) {
                    connector.connection.rollback();
                }
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        }
    }
}
