package unnamed;

import java.util.Vector;

/**
 * Parsing of numbers and lists read from text (prices typed by users, XML attributes); numbers
 * follow the rules of StringUtils.parseDouble.
 */
public final class ParseUtils {

	private ParseUtils() {
	}

	/** Throws NumberFormatException for text that is not a number. */
	public static double parseDouble(String s) {
		return StringUtils.parseDouble(s);
	}

	public static double parseDecimal(String s) {
		return StringUtils.parseDouble(s);
	}

	public static Vector<String> split(String s, char separator) {
		return StringUtils.split(s, separator);
	}
}
