package unnamed;

/**
 * Small checks on values read from the report parameters.
 */
public final class DataUtils {

	private DataUtils() {
	}

	/**
	 * True for a string that holds anything besides whitespace.
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
