package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The built-in AES key of the key files (KeyFileManager writes them, LoggerFactory$1 reads them),
 * and the maker of new random keys.
 *
 * The product's own key bytes are not part of this source; these are a local stand-in, so key
 * files written by another build of the program cannot be read with them.
 */
public final class CryptoKeys {
    /** 16 bytes, an AES-128 key. */
    public static final byte[] aesKey = "local-keyfile-k1".getBytes(StandardCharsets.US_ASCII);

    /** The key files are written and read with the same key. */
    public static final byte[] keyBytes = aesKey;

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    private CryptoKeys() {
    }

    /**
     * Returns a new random key of the given length, made of letters and digits.
     */
    public static String generateKey(int length) {
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }
}
