/*
 * Writes one item into the given INI section under the key "Item_" plus the shared counter's
 * value, formatted with zero decimals, then increments the counter so the next call sharing it
 * gets the next key.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.ini4j.Wini;

final class IniItemWriterOne implements Callable {
	private Wini ini;
	private String name;
	private Counter2 counter;
	private String item;

	IniItemWriterOne(final Wini ini, final String name, final Counter2 counter,
			final String item) {
		this.ini = ini;
		this.name = name;
		this.counter = counter;
		this.item = item;
	}

	@Override
	public final Object call() {
		this.ini.put(this.name, "Item_"
				+ AppUtils.formatWithPrecision(this.counter.value, 0), this.item);
		this.counter.value++;
		return null;
	}
}
