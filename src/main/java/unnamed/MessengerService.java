/*
 * Single shared service that sends, lists, clears and deletes messenger rows through a
 * MessengerDao bound to a connection from the ConnectionPool instance taken at construction. Each
 * operation fetches the DAO anew. loadMessages and clearMessages commit and release the connection
 * themselves, while sendMessage and deleteMessage do neither.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.utils.messaging.db.MessengerDao;
import ro.prinezo.utils.noarch.Logger;

public final class MessengerService {

    private static MessengerService instance;
    public ConnectionPool dbManager;

    private MessengerService() {
        super();
        dbManager = ConnectionPool.peekInstance();
    }

    public static synchronized MessengerService getInstance() {
        if (instance == null) {
            instance = new MessengerService();
        }
        return instance;
    }

    /**
     * Retries until the pool has a MessengerDao for this connection, registering the statements
     * after each miss; it loops without end if registration never makes one available.
     */
    public final synchronized MessengerDao getMessengerDao() {
        MessengerDao messengerDao = null;

        PooledConnection con = dbManager.getConnection();
        do {
            messengerDao = (MessengerDao) dbManager.getStatement(MessengerDao.class, con);
            if (messengerDao == null) {
                dbManager.registerStatements(MessengerDao.class.getName(), con);
            }
        } while (messengerDao == null);
        return messengerDao;
    }

    public final void sendMessage(String from, String text, long timestamp) throws SQLException {
        getMessengerDao().insert(from, text, timestamp);
    }

    public final Vector<SortableEntry> loadMessages(String currentUser) {
        Vector<SortableEntry> items = new Vector<SortableEntry>();
        try {
            items = getMessengerDao().findByChannel(currentUser);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return items;
    }

    public final void clearMessages(String currentUser) {
        try {
            removeMessages(currentUser);
            dbManager.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                dbManager.rollbackConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
        } finally {
            dbManager.releaseConnection();
        }
    }

    public final void deleteMessage(int id) throws SQLException {
        getMessengerDao().deleteById(id);
    }

    private void removeMessages(String userName) throws SQLException {
        getMessengerDao().deleteByChannel(userName);
    }
}
