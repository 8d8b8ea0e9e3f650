package unnamed;

import java.text.SimpleDateFormat;

/**
 * Date formats of the Datecs fiscal printer commands.
 */
public final class DateFormats {

	/**
	 * Date and time as the device takes them, for example 31-12-19 23:59:00.
	 */
	public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

	private DateFormats() {
	}
}
