package unnamed;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Small date helpers: the current moment, day and month bounds, and the widest search period.
 */
public final class DateHelper {

	private DateHelper() {
	}

	public static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Date currentDate() {
		return new Date();
	}

	/** Start of the widest period a search can cover, for searches by id. */
	public static Timestamp periodStart() {
		return new Timestamp(0L);
	}

	/** End of the widest period a search can cover: 31.12.9999 23:59:59. */
	public static Timestamp periodEnd() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(9999, Calendar.DECEMBER, 31, 23, 59, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return new Timestamp(calendar.getTimeInMillis());
	}

	public static Date startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date endOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}

	/** The first day of the date's month, keeping the time of day. */
	public static Date startOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	public static Date addYears(Date date, int years) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, years);
		return calendar.getTime();
	}
}
