package unnamed;

import org.jasypt.salt.StringFixedSaltGenerator;

/**
 * Fixed salt taken from a text, so the same password always digests to the same hash.
 */
public final class StringSaltGenerator extends StringFixedSaltGenerator {

	public StringSaltGenerator(String salt) {
		super(salt);
	}
}
