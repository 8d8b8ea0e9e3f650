package ro.prinezo.utils.noarch;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic on plain dates, with no other dependency: the first and last millisecond of a
 * day, and moving a date by whole calendar days (the time of day is kept across a DST change).
 */
public class DateUtilsNoarch implements ProguardKeepMethods, ProguardKeepNames {

	/** The day of the date at 00:00:00.000. */
	public static Date getStartOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The day of the date at 23:59:59.999. */
	public static Date getEndOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/** The date moved by the given number of calendar days (negative goes back). */
	public static Date addDaysToDate(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** The same time of day, one calendar day later. */
	public static Date advanceOneDay(Date date) {
		return addDaysToDate(date, 1);
	}
}
