package unnamed;

/**
 * Byte array to hex text: two lower-case digits per byte, no separators.
 */
public final class Hex {
	private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

	private Hex() {
	}

	/**
	 * For example {0x0A, (byte) 0xFF} gives "0aff".
	 */
	public static String encodeLower(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = DIGITS_LOWER[(data[i] >> 4) & 0x0F];
			out[2 * i + 1] = DIGITS_LOWER[data[i] & 0x0F];
		}
		return new String(out);
	}
}
