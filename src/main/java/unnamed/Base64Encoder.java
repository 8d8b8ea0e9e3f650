package unnamed;

import java.util.Base64;

/**
 * Base64 text of binary content, as sent in the status export details.
 */
public final class Base64Encoder {

	private Base64Encoder() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
