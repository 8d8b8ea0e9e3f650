package ro.ixsanix.restaurant.base.globalevents;

import java.sql.Timestamp;

/**
 * One global_event row as GlobalEventsDao reads it.
 */
public class GlobalEventResultItem {

    private final int id;
    private final GlobalEventTopicEnum topic;
    private final GlobalEventFilters filters;
    private final Timestamp createAt;

    public GlobalEventResultItem(int id, GlobalEventTopicEnum topic, GlobalEventFilters filters, Timestamp createAt) {
        this.id = id;
        this.topic = topic;
        this.filters = filters;
        this.createAt = createAt;
    }

    public GlobalEventFilters getFilters() {
        return filters;
    }

    public Timestamp getCreateAt() {
        return createAt;
    }
}
