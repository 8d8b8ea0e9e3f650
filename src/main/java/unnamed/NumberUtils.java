package unnamed;

/**
 * Number tests and parsing of numbers typed by users; the rules are those of StringUtils
 * (blanks dropped, ',' read as decimal point unless the text also has a '.').
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	public static boolean isZero(double d) {
		return StringUtils.isZero(d);
	}

	/** Throws NumberFormatException for text that is not a number. */
	public static double parseDouble(String s) {
		return StringUtils.parseDouble(s);
	}

	public static double parseNumber(String s) {
		return StringUtils.parseDouble(s);
	}

	public static double parseValue(String s) {
		return StringUtils.parseDouble(s);
	}
}
