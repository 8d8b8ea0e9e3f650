/*
 * Validates start and end timestamps separately and labels each bound.
 */
package unnamed;

import java.sql.Timestamp;

public interface TimestampBounds{
    boolean isStartValid(Timestamp ts);
    boolean isEndValid(Timestamp te);

    String getStartLabel();
    String getEndLabel();
}
