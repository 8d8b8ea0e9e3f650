/*
 * Jasypt salt generator that returns the same stored salt on every call and asks for that salt to
 * be included in the encryption results.
 */
package unnamed;

import org.jasypt.salt.SaltGenerator;

public final class FixedSaltGenerator implements SaltGenerator {

    private String salt;

    public FixedSaltGenerator(String defaultSalt) {
        salt = defaultSalt;
    }

    @Override
    public byte[] generateSalt(int i) {
        // Ignores the requested size; the length follows the string encoded in the platform
        // default charset.
        return salt.getBytes();
    }

    @Override
    public boolean includePlainSaltInEncryptionResults() {
        return true;
    }
}
