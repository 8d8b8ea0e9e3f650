package unnamed;

/**
 * Answers a text value for a key, or null when the key is unknown.
 */
public interface ConfigSource {
	public String lookup(String query);
}
