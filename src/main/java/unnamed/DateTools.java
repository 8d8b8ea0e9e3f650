package unnamed;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * DateUtils under the name the subscription code uses, with a few more helpers: the length of a
 * second, a timestamp as a plain date, and the days between two dates.
 */
public class DateTools extends DateUtils {

	public static final long secondMillis = 1000L;

	/** The same moment as a plain Date. */
	public static Date toDate(Timestamp timestamp) {
		return timestamp == null ? null : new Date(timestamp.getTime());
	}

	/** The days from start up to end, as getDaysBetween lists them. */
	public static Vector<Date> listDays(Date start, Date end) {
		return getDaysBetween(start, end);
	}
}
