/*
 * Wraps one JDBC connection for the pool, together with the time it was last handed out and
 * helpers that prepare PostgreSQL statements. Statements from prepare and prepareReturningKeys get
 * the prepare threshold set in DatabaseConnector. SQL errors raised while preparing them escape
 * unchecked through passThrough.
 */
package unnamed;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.postgresql.PGStatement;

public class PooledConnection{
  public Connection connection;
  private PreparedStatement lastValStatement;
  /**
   * Package-visible so ConnectionPool can stamp it on each getConnection.
   */
  Timestamp lastUsed;
  public String schema = "public";

  public PooledConnection(Connection connection) throws SQLException{
    this.connection = connection;
    // Prepared once and reused by every lastInsertId call.
    this.lastValStatement = connection.prepareStatement("select LASTVAL()");
    this.lastUsed = DateUtils.nowTimestamp();
  }

  public final int lastInsertId() throws SQLException{
    // Holds PostgreSQL's LASTVAL(), the last sequence value produced in this connection's session,
    // or -1 if no row comes back. The query fails when no sequence value has been produced yet in
    // the session.
    int result = -1;
    ResultSet res = lastValStatement.executeQuery();
    if(res.next()){
      result = res.getInt(1);
    }
    res.close();
    return result;
  }

  @Override
  public String toString(){
    return connection + " used : " + lastUsed;
  }

  public final PreparedStatement prepare(String query){
    try{
    PreparedStatement result = this.connection.prepareStatement(query);
    ((PGStatement)result).setPrepareThreshold(DatabaseConnector.getInstance().prepareThreshold);
    return result;
    }catch(SQLException e){
      // the statement builders of the DAOs declare no SQLException: it passes through undeclared
      throw PooledConnection.<RuntimeException>passThrough(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T passThrough(Throwable e) throws T{
    throw (T)e;
  }

  /**
   * Same as prepare.
   */
  public final PreparedStatement prepareStatement(String query){
    return prepare(query);
  }

  public final PreparedStatement prepareReturningKeys(String query){
    try{
    // Asks the driver to make generated keys readable through getGeneratedKeys after execution.
    PreparedStatement result = this.connection.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
    ((PGStatement)result).setPrepareThreshold(DatabaseConnector.getInstance().prepareThreshold);
    return result;
    }catch(SQLException e){
      throw PooledConnection.<RuntimeException>passThrough(e);
    }
  }

  public final CallableStatement prepareCall(String sql)throws SQLException{
    return connection.prepareCall(sql);
  }

  public final Array createArrayOf(String typeName,
      Object[] elements) throws SQLException{
    return connection.createArrayOf(typeName, elements);
  }
}
