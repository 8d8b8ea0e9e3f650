/*
 * Plain holder for one timestamped event with its texts, status, quantity and amount.
 * EventRecordComparator orders instances by their timestamp.
 */
package unnamed;

import java.sql.Timestamp;

public final class EventRecord {
    String type;

    String title;

    public String description;

    public String code;

    String status;

    /**
     * Date/time.
     */
    Timestamp timestamp;

    public Integer quantity;

    public Double amount;
}
