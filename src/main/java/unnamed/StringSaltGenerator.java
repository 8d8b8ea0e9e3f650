package unnamed;

import org.jasypt.salt.SaltGenerator;

/**
 * The same fixed salt as FixedSaltGenerator, so a password always digests to the same hash.
 */
public final class StringSaltGenerator implements SaltGenerator {

    private final FixedSaltGenerator fixed;

    public StringSaltGenerator(String salt) {
        fixed = new FixedSaltGenerator(salt);
    }

    @Override
    public byte[] generateSalt(int i) {
        return fixed.generateSalt(i);
    }

    @Override
    public boolean includePlainSaltInEncryptionResults() {
        return fixed.includePlainSaltInEncryptionResults();
    }
}
