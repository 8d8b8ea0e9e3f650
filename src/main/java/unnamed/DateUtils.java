package unnamed;

import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTextField;

import mseries.ui.MDateEntryField;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Date arithmetic (days, months, minutes), the start and end of days and months, the fixed
 * dates used as open interval ends, and reading a date and an "HH:mm" time from the form fields.
 * Months are numbered from 0 (January) as in Calendar.
 */
public class DateUtils {

	public static final long MINUTE = 60L * 1000L;
	public static final long minuteMillis = MINUTE;
	public static final long dayMillis = 24L * 60L * MINUTE;

	// ---------------------------------------------------------------- now and fixed dates

	public static long currentMillis() {
		return System.currentTimeMillis();
	}

	public static Timestamp nowTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Timestamp currentTimestamp() {
		return nowTimestamp();
	}

	public static Timestamp now() {
		return nowTimestamp();
	}

	public static Date today() {
		return new Date();
	}

	/** 01.01.1970, the start of an interval open to the past. */
	public static Timestamp epochTimestamp() {
		return new Timestamp(0L);
	}

	/** 31.12.2999, the end of an interval open to the future. */
	public static Timestamp futureTimestamp() {
		return new Timestamp(new GregorianCalendar(2999, Calendar.DECEMBER, 31, 23, 59, 59).getTimeInMillis());
	}

	/** 01.01.1900, the earliest date the date fields accept. */
	public static Date minDate() {
		return new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime();
	}

	public static Date getMinimumDate() {
		return minDate();
	}

	public static Date defaultDate() {
		return minDate();
	}

	public static Date getDefaultDate() {
		return minDate();
	}

	// ---------------------------------------------------------------- arithmetic

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/** The same time of day, days later (calendar days, so a DST change keeps the hour). */
	public static Date addDays(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addDaysFixed(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addYears(Date date, int years) {
		return add(date, Calendar.YEAR, years);
	}

	public static Date addMinutes(Date date, int minutes) {
		return new Date(date.getTime() + minutes * MINUTE);
	}

	/** Minutes of wall clock time: a DST change in between does not move the result. */
	public static Date addMinutesDstAware(Date date, int minutes) {
		return add(date, Calendar.MINUTE, minutes);
	}

	public static Date addMillis(Date date, long millis) {
		return new Date(date.getTime() + millis);
	}

	public static Date nextDay(Date date) {
		return addDays(date, 1);
	}

	public static Date nextMonth(Date date) {
		return add(date, Calendar.MONTH, 1);
	}

	public static int millisToDays(long millis) {
		return (int) (millis / dayMillis);
	}

	// ---------------------------------------------------------------- days and months

	public static Date startOfDay(Date date) {
		return withTime(date, 0, 0, 0, 0);
	}

	public static Date endOfDay(Date date) {
		return withTime(date, 23, 59, 59, 999);
	}

	/** The same day at the given time. */
	public static Date withTime(Date date, int hour, int minute, int second, int millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, millis);
		return c.getTime();
	}

	/** The same day and minute, with the seconds and milliseconds set to the given millis. */
	public static Timestamp withMillis(Timestamp timestamp, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(timestamp);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new Timestamp(c.getTimeInMillis() + millis);
	}

	public static Date startOfCurrentMonth() {
		Calendar c = Calendar.getInstance();
		return firstDayOfMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
	}

	/** The first day of the month, at 00:00. */
	public static Date firstDayOfMonth(int month, int year) {
		return new GregorianCalendar(year, month, 1).getTime();
	}

	/** The last day of the month, at 23:59:59.999. */
	public static Date lastDayOfMonth(int month, int year) {
		Calendar c = new GregorianCalendar(year, month, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return endOfDay(c.getTime());
	}

	/** The twelve months of the year as { first moment, last moment }. */
	public static Timestamp[][] getMonthRanges(int year) {
		Timestamp[][] ranges = new Timestamp[12][2];
		for (int month = 0; month < 12; month++) {
			ranges[month][0] = new Timestamp(firstDayOfMonth(month, year).getTime());
			ranges[month][1] = new Timestamp(lastDayOfMonth(month, year).getTime());
		}
		return ranges;
	}

	public static Timestamp[][] getMonthRanges(String year) {
		return getMonthRanges(Integer.parseInt(year.trim()));
	}

	/** "MM.yyyy" of the month (0 = January). */
	public static String formatMonthYear(int month, int year) {
		return new SimpleDateFormat("MM.yyyy").format(firstDayOfMonth(month, year));
	}

	/** This year's date of the given month (1 to 12, as getMonth gives it) and day, at 00:00. */
	public static Date buildDate(int month, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		return new GregorianCalendar(c.get(Calendar.YEAR), month - 1, dayOfMonth).getTime();
	}

	/** Every day from start to end (both included), at 00:00. */
	public static Vector<Date> getDaysBetween(Date start, Date end) {
		Vector<Date> days = new Vector<Date>();
		Date day = startOfDay(start);
		while (!day.after(end)) {
			days.add(day);
			day = nextDay(day);
		}
		return days;
	}

	private static int get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	/** The month, 1 to 12. */
	public static int getMonth(Date date) {
		return get(date, Calendar.MONTH) + 1;
	}

	public static int getYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	public static int getCalendarYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	public static int getDayOfMonth(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	public static int getWeekOfYear(Date date) {
		return get(date, Calendar.WEEK_OF_YEAR);
	}

	public static boolean sameDay(Date d1, Date d2) {
		return d1 != null && d2 != null && get(d1, Calendar.YEAR) == get(d2, Calendar.YEAR)
				&& get(d1, Calendar.DAY_OF_YEAR) == get(d2, Calendar.DAY_OF_YEAR);
	}

	public static boolean sameMinute(Date d1, Date d2) {
		return d1 != null && d2 != null && d1.getTime() / MINUTE == d2.getTime() / MINUTE;
	}

	/**
	 * The day of the week of the moment is in the rule: day numbers 1 (Monday) to 7 (Sunday),
	 * written together or separated, e.g. "12345" or "1,2,3"; an empty rule matches every day.
	 */
	public static boolean matchesDayOfWeek(String days, long moment) {
		if (!Validators.correctString(days)) {
			return true;
		}
		int dow = get(new Date(moment), Calendar.DAY_OF_WEEK);
		int day = dow == Calendar.SUNDAY ? 7 : dow - 1;
		return days.indexOf(Character.forDigit(day, 10)) >= 0;
	}

	public static boolean matchesDayOfWeek(String days, Date moment) {
		return matchesDayOfWeek(days, moment.getTime());
	}

	// ---------------------------------------------------------------- formatting

	public static String formatTime(Date date) {
		return date == null ? "" : Formatters.TIME_FORMAT.format(date);
	}

	/** The time from one moment to the other as "HH:mm". */
	public static String formatInterval(long from, long to) {
		long minutes = Math.abs(to - from) / MINUTE;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	/** A duration in milliseconds as "H:mm:ss". */
	public static String formatHms(long millis) {
		long seconds = Math.abs(millis) / 1000L;
		return (millis < 0 ? "-" : "") + String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** What is left until the moment, as "d zile HH:mm:ss" (or "HH:mm:ss" under a day); 00:00:00 once passed. */
	public static String formatCountdown(Date end) {
		long left = end == null ? 0 : Math.max(0L, end.getTime() - System.currentTimeMillis());
		long seconds = left / 1000L;
		long days = seconds / 86400L;
		String hms = String.format("%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
		return days > 0 ? days + " zile " + hms : hms;
	}

	// ---------------------------------------------------------------- parsing

	public static Date parseDateWithFormat(String text, DateFormat format) {
		if (!Validators.correctString(text)) {
			return null;
		}
		try {
			synchronized (format) {
				return format.parse(text.trim());
			}
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDateWithPattern(String text, DateFormat format) {
		return parseDateWithFormat(text, format);
	}

	public static Date parseDateWithPattern(String text, String pattern) {
		return parseDateWithFormat(text, new SimpleDateFormat(pattern));
	}

	/** The date at the "HH:mm" time; null when the time is not of that form. */
	public static Date applyTimeString(Date date, String time) {
		if (!Validators.correctString(time)) {
			return null;
		}
		Vector<String> hm = StringUtils.split(time.trim(), ':');
		if (hm.size() < 2 || !Validators.correctInteger(hm.get(0)) || !Validators.correctInteger(hm.get(1))) {
			return null;
		}
		int hour = Integer.parseInt(hm.get(0).trim());
		int minute = Integer.parseInt(hm.get(1).trim());
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
			return null;
		}
		int second = hm.size() > 2 && Validators.correctInteger(hm.get(2)) ? Integer.parseInt(hm.get(2).trim()) : 0;
		return withTime(date, hour, minute, second, 0);
	}

	/** The date at the time typed in the field. */
	public static Date applyTime(Date date, JTextField time) {
		return applyTimeString(date, time.getText());
	}

	/**
	 * The date of the date field at the time of the time field; the user is told and null is
	 * returned when either is not correct.
	 */
	public static Date parseDateField(Component parent, MDateEntryField dateField, JTextField timeField) {
		return parseDateString(parent, dateField, timeField.getText());
	}

	public static Date readDateTime(Component parent, MDateEntryField dateField, JTextField timeField) {
		return parseDateField(parent, dateField, timeField);
	}

	/** The date of the date field at the given "HH:mm" time; null (the user told) when not correct. */
	public static Date parseDateString(Component parent, MDateEntryField dateField, String time) {
		Date day;
		try {
			day = dateField.getValue();
		} catch (ParseException e) {
			day = null;
		}
		if (day == null) {
			UiUtils.showNimbusMessage(parent, "Data incorecta", UiStrings.nuPotContinua);
			return null;
		}
		Date result = applyTimeString(day, time);
		if (result == null) {
			UiUtils.showNimbusMessage(parent, "Ora incorecta : " + time, UiStrings.nuPotContinua);
			Logger.logDebug(DateUtils.class.getName(), "Bad time " + time);
		}
		return result;
	}

	public static Date readDateWithTime(Component parent, MDateEntryField dateField, String time) {
		return parseDateString(parent, dateField, time);
	}
}
