package unnamed;

/**
 * Pads a text to a fixed length with a fill character.
 */
public final class PaddingUtils {

	private PaddingUtils() {
	}

	/**
	 * Pads text to length with fill, on the left when left is true, else on the right. A text
	 * already that long or longer is returned unchanged. Example: pad(3, "7", '0', true) gives "007".
	 */
	public static String pad(int length, String text, char fill, boolean left) {
		if (text.length() >= length) {
			return text;
		}
		StringBuilder sb = new StringBuilder(length);
		if (!left) {
			sb.append(text);
		}
		for (int i = text.length(); i < length; i++) {
			sb.append(fill);
		}
		if (left) {
			sb.append(text);
		}
		return sb.toString();
	}
}
