package unnamed;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * The text helpers of the order screens: everything of NumberFormatter, plus money, messages,
 * lists and menu labels.
 */
public class UiFormat extends NumberFormatter {

	/** An amount of money: two decimals. */
	public static String formatMoney(double amount) {
		return formatMoney2(amount);
	}

	public static String format(MessageFormat format, String[] args) {
		return formatMessage(format, args);
	}

	/** An html message: the title, then one line per element, or the empty label when there are none. */
	public static String formatList(String title, String emptyLabel, Vector data) {
		return buildHtmlMessage(title, emptyLabel, data);
	}

	public static String toMenuLabel(String s) {
		return identity(s);
	}
}
