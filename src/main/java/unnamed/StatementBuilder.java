/*
 * Implemented by classes whose statements are prepared when ConnectionPool.registerStatements
 * builds them for a connection.
 */
package unnamed;

import java.sql.SQLException;

public interface StatementBuilder{
  public void buildPreparedStatements() throws SQLException;
}
