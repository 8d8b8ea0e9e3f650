/*
 * Reads global_event rows and prepares the statements used to write them. The constructor prepares
 * all three statements once on the given pooled connection. Because they are fields, every call
 * rebinds parameters on the same shared statement objects. findEventsByTopic returns, for one
 * topic after a given time, only the newest event for each distinct filters value, and parses each
 * row's filters text into a GlobalEventFilters. The insert and last-settlement statements are
 * public and are not bound or run anywhere in this class.
 */
package ro.ixsanix.restaurant.base.globalevents;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class GlobalEventsDao implements StatementBuilder {

    private PooledConnection database;
    private PreparedStatement selectEventsStatement;
    public PreparedStatement lastSettlementStatement;
    public PreparedStatement insertEventStatement;

    public GlobalEventsDao(PooledConnection database) {
        this.database = database;
        buildPreparedStatements();
    }


    /**
     * A topic string that matches no GlobalEventTopicEnum constant makes valueOf throw outside the
     * try and ends the whole call. A filters value that fails to parse only prints a stack trace
     * and skips that row.
     */
    public final List<GlobalEventResultItem> findEventsByTopic(GlobalEventTopicEnum topic, Timestamp fromDate) throws SQLException {
        List<GlobalEventResultItem> result = new ArrayList<>();
        selectEventsStatement.setString(1, topic.name());
        // The bound is strict, so an event created exactly at fromDate is left out.
        selectEventsStatement.setTimestamp(2, fromDate);

        ResultSet rs = selectEventsStatement.executeQuery();
        while (rs.next()) {
            GlobalEventTopicEnum topicName = GlobalEventTopicEnum.valueOf(rs.getString("topic"));
            int id = rs.getInt("id");
            // filters_ is the query's filters->>0 alias: the first element of the JSON filters
            // array, extracted as text.
            String filtersJSON = rs.getString("filters_");
            try {
                GlobalEventFilters filters = (GlobalEventFilters) AppUtils.fromJson2(filtersJSON, GlobalEventFilters.class);
                GlobalEventResultItem newItem = new GlobalEventResultItem(
                        id,
                        topicName,
                        filters,
                        rs.getTimestamp("created_at")
                );

                result.add(newItem);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        rs.close();
        return result;
    }

    @Override
    public void buildPreparedStatements() {
        insertEventStatement = database.prepare("insert into global_event(topic, operation_type, created_at, filters, payload) values (?,?,?,?,?)");

        // The operation type is concatenated from the enum name, so only the topic is bound.
        // Descending order with limit 1 returns at most the single latest settlement time.
        lastSettlementStatement = database.prepare("select created_at from global_event where topic = ? and operation_type = '" + GlobalEventOperationTypeEnum.SETTLEMENT.name() + "' order by created_at desc limit 1");

        // rank() restarts for every topic/filters pair and gives 1 to the newest row. Rows tied on
        // created_at all get rank 1, so several rows can be returned for the same pair.
        selectEventsStatement = database.prepare("select filters->>0 as filters_, ss.* from (" +
                " select * , rank() over (partition by topic, filters order by created_at desc) as pos" +
                " from global_event where topic = ? and created_at > ?" +
                " ) as ss" +
                " where pos = 1 ");



    }
}
