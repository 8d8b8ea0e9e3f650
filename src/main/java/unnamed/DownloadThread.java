/*
 * Runs forever in the background and moves pending documents through stock processing, one at a
 * time. Each outer round waits 10 seconds, tags itself with a random run id and obtains a
 * connection. The inner loop then locks descarcare_locking_table in ACCESS EXCLUSIVE mode and
 * takes the first document with status 1. For that document it prepares and processes stock for
 * the document's date, applies the movement, sets the status to 2 and commits. Committing the
 * thread's own connection ends each pass and releases the table lock. Any SQL failure leaves the
 * inner loop, so the next outer round tries a new connection.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Random;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class DownloadThread extends Thread {
  public DownloadThread(RestLogic restLogic1) {
    con = null;
    logic = restLogic1;
    // This thread gives way to the UI and other work.
    setPriority(Thread.MIN_PRIORITY);
    setName("Descarcare");
  }

  /**
   * Commits the thread's own connection. The loop uses this both as a liveness check and to end
   * the transaction that holds the table lock.
   */
  private void commitConnection() throws SQLException {
    con.commit();
  }

  @Override
  public final void run() {
    do {
      try {
        // The 10 second wait also happens before the very first attempt, and it paces reconnection
        // after a lost connection.
        sleep(10000L);
      } catch(InterruptedException interruptedexception) {
        ;
      }
      Random rnd = new Random(System.currentTimeMillis());
      // The random id is seeded from the clock and only tags the log lines of this connection
      // session.
      runId = (new StringBuilder()).append(rnd.nextLong()).toString();
      try {
          con = DatabaseConnector.getInstance().getConnection(5);
      } catch(SQLException exception2) {
        Logger.logException(this, exception2);
      } catch(InstantiationException exception) {
        Logger.logException(this, exception);
      } catch(IllegalAccessException exception1) {
        Logger.logException(this, exception1);
      } catch(ClassNotFoundException exception3) {
        Logger.logException(this, exception3);
      }
      if(con == null) {
        Logger.logError(this, "Nu am obtinut conexiune la baza. Incerc din nou in 10 secunde !!");
      } else {
        boolean success = true;
        Logger.logInfo(this, "Conexiune la baza OK !!");
        try {
          // An initial commit tests the freshly obtained connection before any work begins.
          commitConnection();
        } catch(SQLException throwable) {
          success = false;
          Logger.logError(this, "Conexiune pierduta la baza . Incerc o reconectare !!");
        }
        // The loop keeps processing while the connection is healthy. Any failure sets success to
        // false and falls back to the outer reconnect loop.
        while(success) {
          Document2 document = null;
          try {
            // The exclusive lock serializes document processing against other sessions that take
            // the same lock, and it lasts until this connection commits.
            SqlUtils.executeUpdateOn((new StringBuilder()).append("lock table ").append("descarcare_locking_table").append(" in ").append("ACCESS EXCLUSIVE").append(" MODE").toString(), con);
            ClDaoImpl dao = logic.getClDao();
            Document2 found = null;
            // Status 1 selects pending documents. Only the first row returned is processed in each
            // pass.
            dao.documentsByStatusStatement.setInt(1, 1);
            ResultSet set;
            if((set = dao.documentsByStatusStatement.executeQuery()).next()) {
              found = ClDaoImpl.construct(set);
            }
            set.close();
            document = found;
            if(document != null) {
              Timestamp ts = document.date;
              Logger.logInfo(this, (new StringBuilder()).append(runId).append(": Procesam document : ").append(document.nota).append(" data ").append(Formatters.currentDateAndTimeForFileSystem.format(document.date)).append(" Tip Comanda ").append(document.comandaType).toString());
              // The order matters: stock is prepared and processed for the document's date before
              // its movement is applied.
              StockLogic.getInstance().prepareForDate(ts);
              StockLogic.getInstance().processDate(ts);
              logic.applyMovement(document);
              int documentId = document.id;
              ClDaoImpl statusDao = logic.getClDao();
              // Setting status 2 on this document id keeps it from being selected again by the
              // status 1 query.
              statusDao.updateDocumentStatusStatement.setInt(1, 2);
              statusDao.updateDocumentStatusStatement.setInt(2, documentId);
              statusDao.updateDocumentStatusStatement.execute();
              ConnectionPool.peekInstance().commitConnection();
              StockLogic.getInstance().refresh();
            }
          } catch(SQLException sqlexception1) {
              // Any SQL error is treated as a lost connection and ends the inner loop.
              sqlexception1.printStackTrace();
              success = false;
              Logger.logError(this, "Conexiune pierduta la baza . Incerc o reconectare !!");
          } catch(Throwable throwable11) {
            // A non-SQL failure rolls back the pool connection, waits 500 ms and also leaves the
            // inner loop.
            Logger.logError(this, throwable11);
            success = false;
            try {
              ConnectionPool.peekInstance().rollbackConnection();
            } catch(SQLException sqlexception1) {
              success = false;
              Logger.logError(this, "Conexiune pierduta la baza . Incerc o reconectare !!");
            }
            try {
              sleep(500L);
            } catch(InterruptedException interruptedexception1) {
              ;
            }
          } finally {
            // The pool connection is released after every pass, whether it succeeded or failed.
            ConnectionPool.peekInstance().releaseConnection();
          }
          try {
            // This commit releases the table lock. If it fails, the thread reconnects.
            commitConnection();
            if(document == null) {
              // When no document was pending, the next poll comes after 1 second.
              try {
                sleep(1000L);
              } catch(InterruptedException interruptedexception2) {
                ;
              }
            } else {
              try {
                // The setting is in seconds and may be fractional. For example, 2.5 becomes 2500
                // ms.
                sleep((long)((double)1000 * AppSettings3.getInstance().descarcareSleepSeconds));
              } catch(InterruptedException interruptedexception3) {
                ;
              }
            }
          } catch(SQLException sqlexception2) {
            success = false;
            Logger.logError(this, "Conexiune pierduta la baza . Incerc o reconectare !!");
          }
        }
      }
    } while(true);
  }

  private RestLogic logic;
  private String runId;
  /**
   * Set only when getConnection succeeds. It is used for the lock statement and for
   * commitConnection.
   */
  private Connection con;
}
