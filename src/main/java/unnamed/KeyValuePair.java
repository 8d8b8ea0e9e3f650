package unnamed;

/**
 * A name with its numeric id, e.g. an order type (category) offered to the printer settings.
 */
public final class KeyValuePair {
	public String key;
	public Integer value;

	public KeyValuePair(String key, Integer value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key;
	}
}
