package unnamed;

/**
 * Text helpers for the cash kiosk.
 */
public final class StringHelper {

	private StringHelper() {
	}

	/**
	 * Pads text to length with fill, on the left when left is true, else on the right. Example:
	 * padString(10, "123", '0', true) gives "0000000123".
	 */
	public static String padString(int length, String text, char fill, boolean left) {
		return PaddingUtils.pad(length, text, fill, left);
	}
}
