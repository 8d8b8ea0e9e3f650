/*
 * Orders EventRecord objects chronologically by comparing the text forms of their timestamps.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares two events by their timestamps.
 *
 */
public final class EventRecordComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        EventRecord er1 = (EventRecord) o1;
        EventRecord er2 = (EventRecord) o2;

        // Timestamp.toString uses the fixed yyyy-mm-dd hh:mm:ss form, so text order follows time
        // order for four-digit years. Both timestamps must be non-null.
        String t1 = er1.timestamp.toString();
        String t2 = er2.timestamp.toString();

        return (t1 != null ? (t2 != null ? t1.compareTo(t2) : 1) : (t2 != null ? -1 : 0));
    }
}
