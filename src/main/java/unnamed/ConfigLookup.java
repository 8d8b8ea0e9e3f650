/*
 * Looks up configured values by string key and rates by numeric key.
 */
package unnamed;

public interface ConfigLookup {
	public String findValue(String key);

	public Double findRate(double key);
}
