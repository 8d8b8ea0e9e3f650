package unnamed;

import java.util.Date;

/**
 * A list item which is timed.
 *
 */
public final class TimedItem {
    /**
     * A label with its time and a count.
     */
    String label;
    Date time;
    int count;

    public TimedItem(String label, Date time, int count) {
	this.label = label;
	this.time = time;
	this.count = count;
    }

}
