/*
 * Timestamp with a code and an index. toString shows the index, a colon and the timestamp in the
 * shared date-time format, and leaves the code out.
 */
package unnamed;

import java.sql.Timestamp;

import ro.prinezo.utils.noarch.Formatters;

public final class TimedEntry {
    public Timestamp timestamp;
    public int code;
    public int index;

    @Override
    public final String toString() {
        return "" + index + ": " + Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
    }

}
