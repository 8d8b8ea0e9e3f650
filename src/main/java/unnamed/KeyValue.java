/*
 * Pairs a string key with a string value, both set at construction.
 */
package unnamed;

public final class KeyValue {
	public String key;
	public String value;
	
	public KeyValue(java.lang.String key, java.lang.String value) {
		this.key = key;
		this.value = value;
	}
	
}
