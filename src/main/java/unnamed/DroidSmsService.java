/*
 * Singleton that stores outgoing SMS messages through a DroidSmsDao and reads pending ones back as
 * text lines, all on the shared pooled connection. addValues inserts one message per value, then
 * commits; on SQLException it logs and rolls back, and it releases the connection in every
 * outcome. loadSince asks the DAO for pending records after an optional timestamp, and appendSince
 * writes each record as one line. getDao supplies the DAO object for every call and registers the
 * pool's statements when the DAO is not yet available on the connection.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.droidsms.DroidSmsDao;
import ro.prinezo.utils.noarch.Logger;

public final class DroidSmsService implements ValueSetListener {
   /**
    * Taken from the pool once, at construction, and shared by every method here.
    */
   public ConnectionPool connection = ConnectionPool.peekInstance();

   private static DroidSmsService instance;

   public static synchronized DroidSmsService getInstance() {
      if (instance == null) {
         instance = new DroidSmsService();
      }
      return instance;
   }

   private DroidSmsService() {
   }

   @Override
   public final void addValues(String typeCode,Collection<String> valueSet) {
      try {
         // removeValues is what inserts the rows, so the commit below makes the whole batch
         // succeed or roll back together.
         removeValues(typeCode,valueSet);
         connection.commitConnection();
      } catch (SQLException x) {
         Logger.logException(this,x);
         try {
            connection.rollbackConnection();
         } catch (SQLException e) {
            Logger.logException(this,x);
         }
      } finally {
         // Runs after both the commit and the rollback path, so the connection is handed back even
         // when the rollback fails too.
         connection.releaseConnection();
      }
   }

   @Override
   public final void removeValues(String typeCode,Collection<String> valueSet) {
      for (String value : valueSet) {
         // Each value becomes the message body and the type code becomes the addressee, so a
         // three-value set inserts three rows to one addressee.
         storeMessage(value,typeCode);
      }
   }

   private void storeMessage(String body, String addressee) {
      getDao().insertSms(body,addressee);
   }

   private Vector<SmsRecord> loadSince(Date lastRequestStamp) {
      try {
         if (lastRequestStamp!=null) {
            // The Date is turned into a java.sql.Timestamp with the same milliseconds.
            return getDao().loadPendingSms(
                    new Timestamp(lastRequestStamp.getTime()));
         } else {
            return getDao().loadPendingSms(null);
         }
      } catch (SQLException x) {
         Logger.logException(this,x);
         // The caller gets an empty vector, so appendSince appends nothing instead of failing.
         return new Vector<SmsRecord>();
      } finally {
         try {
            // Commit runs even after a failed query, and a commit failure is only logged so the
            // release below still happens.
            connection.commitConnection();
         } catch (SQLException e) {
            Logger.logException(this,e);
         }
         connection.releaseConnection();
      }
   }

   /**
    * Appends the records loaded since the given date, one per line.
    */
   public final void appendSince(StringBuffer sb, Date lastRequestStamp) {
      Vector<SmsRecord> smsRecords = loadSince(lastRequestStamp);
      for (SmsRecord s : smsRecords) {
         sb.append(s.toString());
         sb.append('\n');
      }
   }

   public synchronized final DroidSmsDao getDao() {
      PooledConnection pc = connection.getConnection();
      DroidSmsDao droidSmsDao = null;
      // Repeats until the pool returns the DAO; after registering statements on this connection,
      // the next lookup is tried again.
      while (droidSmsDao==null) {
         droidSmsDao = (DroidSmsDao)connection.getStatement(DroidSmsDao.class, pc);
         if (droidSmsDao==null) {
            connection.registerStatements(DroidSmsDao.class.getName(), pc);
         }
      }
      return droidSmsDao;
   }


}
