package unnamed;

import java.util.Date;

/**
 * Class encapsulating a date range.
 */
final class DateRange {
    /**
     * Beginning of date interval.
     */
    Date start;

    /**
     * Ending of date interval.
     */
    Date end;

    /**
     * Standard constructor.
     * 
     * @param start
     *            The begining of the range to set.
     * @param end
     *            The end of the range to set.
     */
    public DateRange(final Date start, final Date end) {
        // Both bounds are stored as given. Neither their order nor a null value is checked, and
        // the Date objects are shared with the caller.
        this.start = start;
        this.end = end;
    }
}
