package unnamed;

import java.sql.Timestamp;

/**
 * Holds a single timestamp.
 */
final public class TimestampHolder {
  public Timestamp timestamp;
}
