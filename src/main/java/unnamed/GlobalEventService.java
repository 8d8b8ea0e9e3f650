/*
 * Reads and writes per-topic global event records through one shared instance, using statements of
 * a GlobalEventsDao bound to a pooled connection. getLastCreatedAt returns created_at from the
 * first row of the DAO's settlement query. findEventsSince lists a topic's events from a
 * timestamp, and markSettled inserts a SETTLEMENT row for a topic and time. Every call first
 * obtains the DAO through getDao.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventOperationTypeEnum;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventsDao;

public final class GlobalEventService {
    private static GlobalEventService instance;

    private ConnectionPool connectionPool;


    private GlobalEventService() {
        // The pool is captured once, when the single instance is first built.
        this.connectionPool = ConnectionPool.peekInstance();
    }

    public final Timestamp getLastCreatedAt(final GlobalEventTopicEnum topic) throws SQLException {
        final GlobalEventsDao dao = getDao();
        // The epoch timestamp is returned when the query finds no row.
        Timestamp timestamp = DateUtils.epochTimestamp();
        dao.lastSettlementStatement.setString(1, topic.name());
        final ResultSet resultSet;
        if ((resultSet = dao.lastSettlementStatement.executeQuery()).next()) {
            timestamp = resultSet.getTimestamp("created_at");
        }
        // Only the first row is read before the result set is closed.
        resultSet.close();
        return timestamp;
    }

    public final List<GlobalEventResultItem> findEventsSince(final GlobalEventTopicEnum topic,
            final Timestamp createdAtTs) throws SQLException {
        final GlobalEventsDao dao = getDao();
        return dao.findEventsByTopic(topic, createdAtTs);
    }

    public final void markSettled(final GlobalEventTopicEnum topic, final Timestamp createdAtTs) throws SQLException {
        final GlobalEventsDao dao = getDao();
        dao.insertEventStatement.setString(1, topic.name());
        dao.insertEventStatement.setString(2, GlobalEventOperationTypeEnum.SETTLEMENT.name());
        dao.insertEventStatement.setTimestamp(3, createdAtTs);
        // Parameters 4 and 5 are bound as SQL NULL of type OTHER.
        dao.insertEventStatement.setNull(4, Types.OTHER);
        dao.insertEventStatement.setNull(5, Types.OTHER);
        dao.insertEventStatement.execute();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized GlobalEventService getInstance() {
        if (GlobalEventService.instance == null) {
            GlobalEventService.instance = new GlobalEventService();
        }
        return GlobalEventService.instance;
    }

    /**
     * Synchronized; after each miss it registers GlobalEventsDao statements for the connection and
     * retries the lookup, looping until a DAO is returned.
     */
    private synchronized GlobalEventsDao getDao() {
        final PooledConnection connection = connectionPool.getConnection();

        GlobalEventsDao dao = null;
        while (dao == null) {
            dao = (GlobalEventsDao) connectionPool
                    .getStatement(GlobalEventsDao.class, connection);
            if (dao == null) {
                connectionPool.registerStatements(GlobalEventsDao.class.getName(),
                        connection);
            }
        }
        return dao;
    }

}
