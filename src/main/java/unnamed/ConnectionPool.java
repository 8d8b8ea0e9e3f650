/*
 * Hands out database connections, one per thread, and keeps a set of prepared-statement builders
 * for each connection. statementsByConnection holds every pooled connection with its builders
 * keyed by class name. connectionsByThread records which connection each thread holds, and a
 * connection counts as free when no thread maps to it. getConnection binds the calling thread,
 * commit and rollback act on that binding, and releaseConnection ends it and drops connections
 * found closed. The pool starts with poolSize connections and grows when all of them are in use.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class ConnectionPool{

  /**
   * Insertion-ordered, so findFreeConnection hands out the oldest free connection first.
   */
  private Map<PooledConnection, Map<String, StatementBuilder>> statementsByConnection;
  private Map<Thread, PooledConnection> connectionsByThread;
  private static ConnectionPool instance = null;

  /**
   * Read only when fillPool runs, so a change affects the next fill, not the current pool.
   */
  public static int poolSize = 2;
  public static boolean logVerbose = false;

  private ConnectionPool() throws SQLException{
    // Construction fails if any of the first poolSize connections can't be opened.
    if(!fillPool()){
      throw new SQLException("The connection has been terminated.");
    }
  }

  private boolean fillPool(){
    boolean result = true;
    // Fresh maps are built on each call, so a refill through checkPool drops all thread bindings
    // and registered statement builders.
    statementsByConnection = Collections.synchronizedMap(new LinkedHashMap<PooledConnection, Map<String, StatementBuilder>>());
    connectionsByThread = Collections.synchronizedMap(new LinkedHashMap<Thread, PooledConnection>());
    // Stops at the first connection that can't be opened and reports false; the connections
    // already made stay in the map.
    for(int i = 0; i < poolSize && result; i++){
      PooledConnection conn = createConnection();
      if(conn != null){
        statementsByConnection.put(conn, new Hashtable<String, StatementBuilder>());
      }else{
        result = false;
      }
    }
    return result;
  }

  public final void registerStatements(String className, PooledConnection connection){
    try{
      Object[] ctorParams = new Object[]{connection};
      Class[] ctorParamDefs = new Class[1];
      ctorParamDefs[0] = PooledConnection.class;
      // Instantiates the named class through its public constructor taking a PooledConnection, so
      // every builder class needs one.
      StatementBuilder statementBuilder = (StatementBuilder) Class.forName(className).getConstructor(ctorParamDefs).newInstance(ctorParams);
      statementBuilder.buildPreparedStatements();
      // The connection must already be in the pool; otherwise statementMap is null.
      Map<String, StatementBuilder> statementMap = statementsByConnection.get(connection);
      statementMap.put(className, statementBuilder);
    }catch(SQLException e){
      Logger.logException(this, e);
    }catch(InvocationTargetException e){
      Logger.logException(this, e);
    }catch(NoSuchMethodException e){
      Logger.logException(this, e);
    }catch(InstantiationException e){
      Logger.logException(this, e);
    }catch(IllegalAccessException e){
      Logger.logException(this, e);
    }catch(ClassNotFoundException e){
      Logger.logException(this, e);
    }
  }

  /**
   * The first call builds the pool; later calls return the same one. peekInstance returns it without
   * creating one.
   */
  public synchronized static ConnectionPool getInstance() throws SQLException{
    if(instance == null){
      instance = new ConnectionPool();
    }
    return instance;
  }
  public synchronized static ConnectionPool peekInstance(){
    return instance;
  }

  public final synchronized boolean checkPool(){
    return fillPool();
  }

  public final synchronized PooledConnection getConnection(){
    Thread currentThread = Thread.currentThread();
    PooledConnection conn = connectionsByThread.get(currentThread);
    // A thread with no binding gets the first free connection, and a new one is created if none is
    // free.
    if(conn == null){
      conn = findFreeConnection();
    }else{
      // releaseConnection unbinds a live connection and returns false, so the thread keeps its
      // connection and is re-bound to it below. It returns true only when the old connection was
      // closed and removed, and then a different one is found.
      if(releaseConnection()){
        conn = findFreeConnection();
      }
    }
    connectionsByThread.put(currentThread, conn);
    // Stamps when the thread last took the connection; toString shows this time.
    conn.lastUsed = DateUtils.nowTimestamp();
    return conn;
  }

  public final synchronized void rollback() throws SQLException{
    rollbackConnection();
  }

  // The names callers use for committing and for giving back the calling thread's connection.
  public final void commit() throws SQLException{ commitConnection(); }
  public final void flushChanges() throws SQLException{ commitConnection(); }
  public final void release(){ releaseConnection(); }
  public final void end(){ releaseConnection(); }
  public final void close(){ releaseConnection(); }
  public final void closeSession(){ releaseConnection(); }
  public final void commitTransaction() throws SQLException{ commitConnection(); }
  public final void rollbackTransaction() throws SQLException{ rollbackConnection(); }
  public final void endTransaction(){ releaseConnection(); }
  public final void endSession(){ releaseConnection(); }
  /**
   * Commits, like commit; the connection stays bound to the thread.
   */
  public final void closeStatement() throws SQLException{ commitConnection(); }

  public final synchronized void rollbackConnection() throws SQLException{
    // Goes through getConnection, so a thread with no connection is given one just to roll it
    // back.
    PooledConnection conn = getConnection();
    try{
      conn.connection.rollback();
    }catch(SQLException ex){
      // drop the connection if it has been closed
      Thread currentThread = Thread.currentThread();
      // An open connection stays pooled; only a closed one is dropped before the exception is
      // rethrown.
      if(conn.connection.isClosed()){
        removeDeadConnection(currentThread, conn, "Exception on Rollback");
      }
      throw ex;
    }
  }
  public final synchronized void commitConnection() throws SQLException{
    PooledConnection conn = getConnection();
    try{
      conn.connection.commit();
    }catch(SQLException ex){
      Thread currentThread = Thread.currentThread();
      if(conn.connection.isClosed()){
        removeDeadConnection(currentThread, conn, "Exception on commit");
      }
      throw ex;
    }
  }

  public final synchronized boolean releaseConnection(){
    // Becomes true only when the thread's connection was closed, or couldn't be checked, and was
    // removed from the pool; a thread with no connection gets false.
    boolean result = false;
    Thread currentThread = Thread.currentThread();
    PooledConnection conn = connectionsByThread.get(currentThread);
    try{
      if(conn != null){
        if(conn.connection.isClosed()){
          removeDeadConnection(currentThread, conn, "Closed check in release");
          result = true;
        }else{
          connectionsByThread.remove(currentThread);
        }
      }
    }catch(SQLException sqle){
      sqle.printStackTrace();
      removeDeadConnection(currentThread, conn, "Error in release");
      result = true;
    }
    return result;
  }

  private void removeDeadConnection(Thread currentThread, PooledConnection conn, String removeReason){
    // Removing the connection from statementsByConnection also discards its statement builders,
    // and findFreeConnection can no longer pick it.
    connectionsByThread.remove(currentThread);
    statementsByConnection.remove(conn);
    String msg = "Removing dead connection (" + removeReason + ")";
    System.out.println(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()) + ": " + msg);
    Logger.logInfo(this, msg);
    logPoolState();
  }

  public final synchronized StatementBuilder getStatement(Class statementBuilderClass, PooledConnection pooledConnection){
    StatementBuilder result = null;
    Map<String, StatementBuilder> statementMap = statementsByConnection.get(pooledConnection);
    if(statementMap != null){
      // Null when the connection isn't pooled or that builder class was never registered for it.
      result = statementMap.get(statementBuilderClass.getName());
    }
    return result;
  }

  private PooledConnection findFreeConnection(){
    PooledConnection result = null;
    // Loops until it has a connection. When creation fails it logs and tries again, so the caller
    // waits for as long as no connection can be opened. Example: with poolSize 2 and both
    // connections bound, a third caller finds nothing free, so a third connection is created and
    // picked on the next pass.
    while(result == null){
      for(Iterator i = statementsByConnection.keySet().iterator(); i.hasNext(); ){
        PooledConnection nextConnection = (PooledConnection)i.next();
        if(!connectionsByThread.containsValue(nextConnection)){
          result = nextConnection;
          break;
        }
      }
      if(result == null){
        PooledConnection nextConnection = createConnection();
        if(nextConnection != null){
          // The new connection has no builders until registerStatements is called for it.
          statementsByConnection.put(nextConnection, Collections.synchronizedMap(new LinkedHashMap<String, StatementBuilder>()));
          logPoolState();
        }
        else Logger.logError(this, "FATALITY: Am ramas fara conexiuni valide");
      }
    }
    return result;
  }

  private void logPoolState(){
    // Compares the count of all pooled connections with the count bound to threads, then lists
    // each binding.
    String msg = "ALL CONNECTIONS : " + statementsByConnection.size() + " , Assigned connections " + connectionsByThread.size() + "\n";
    for(Iterator thrdsItr = connectionsByThread.keySet().iterator(); thrdsItr.hasNext(); ){
      Thread thrd = (Thread)thrdsItr.next();
      msg += "Thread: " + thrd + " : ";
      PooledConnection rc = connectionsByThread.get(thrd);
      msg += " connection: " + rc + "\n";
    }
    System.out.println(msg);
    Logger.logDebugVerbose(this, msg);
  }

  // Creates and returns a new connection, or null if none could be opened
  private PooledConnection createConnection(){
    PooledConnection result = null;
    try{
      Connection connection = DatabaseConnector.getInstance().getConnection(10);
      if(connection != null){
        result = new PooledConnection(connection);
      }
    }catch(SQLException e){
      Logger.logException(this, e);
    }catch(InstantiationException e){
      Logger.logException(this, e);
    }catch(IllegalAccessException e){
      Logger.logException(this, e);
    }catch(ClassNotFoundException e){
      Logger.logException(this, e);
    }
    return result;
  }
}
