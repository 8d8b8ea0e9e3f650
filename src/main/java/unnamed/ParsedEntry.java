/*
 * Parses colon-separated text such as "a:5:b" into name a, number 5 and code b.
 */
package unnamed;

public final class ParsedEntry {
	public String code;
	public String name;
	public Integer number;

	public ParsedEntry() {
	}

	public ParsedEntry(String dataStr) {
		String[] strings = dataStr.split(":");
		name = strings[0];
		number = Integer.parseInt(strings[1]);
		code = strings[2];
	}
}
