package unnamed;

/**
 * A product or module name from the licence request lists. A name written as a heading, in square
 * brackets or starting with '-', names a category of products: it is listed but cannot be chosen
 * (exclude is set).
 */
public final class ConfigEntry2 {
	public String name;
	public boolean exclude;

	public ConfigEntry2(String name) {
		this.name = name;
		this.exclude = name.startsWith("[") || name.startsWith("-");
	}

	@Override
	public final String toString() {
		return name;
	}
}
