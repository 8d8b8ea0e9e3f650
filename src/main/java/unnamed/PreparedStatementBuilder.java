package unnamed;

/**
 * A set of prepared statements the connection pool builds for each connection (see StatementBuilder).
 */
public interface PreparedStatementBuilder extends StatementBuilder {
}
