package unnamed;

import java.text.MessageFormat;
import java.util.Date;

/**
 * The access a card gets on the access controller: the card code (description) and the period it
 * is valid in. buildTimezoneEntry writes the controller line that sets the time zone of a pin, in
 * the same tab separated form as the user and authorization lines.
 */
public final class CardAccessEntry {
	public String description;
	public Date validFrom;
	public Date validTo;

	public CardAccessEntry() {
	}

	/**
	 * For example "Pin=7\tTimezoneId=2".
	 */
	public static String buildTimezoneEntry(String pin, String timezoneId) {
		return MessageFormat.format("Pin={0}\tTimezoneId={1}", new Object[] { pin, timezoneId });
	}
}
