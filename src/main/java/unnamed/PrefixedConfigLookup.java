/*
 * Finds settings kept in AppSettings3 as comma-separated entries of the form prefix-name-value,
 * using only entries that start with this lookup's prefix and a dash. findRate matches name
 * against StringUtils.formatNumber of the value and returns the value rounded to 2 decimals.
 * findValue matches name against the key, ignoring case, and returns the value text. Both return
 * null when nothing matches.
 */
package unnamed;

import java.util.Vector;

public final class PrefixedConfigLookup implements ConfigLookup {
	private String prefix;

	public PrefixedConfigLookup(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final Double findRate(double value) {
		Vector vc = StringUtils.split(
				AppSettings3.getInstance().rateEntries, ',');
		for (String vName : (Vector<String>) vc) {
			if (vName.startsWith(prefix + '-')) {
				Vector<String> split = StringUtils.split(vName, '-');
				String name = split.get(1);
				String rate = split.get(2);
				if (name.equalsIgnoreCase(StringUtils.formatNumber(value))) {
					return MathUtils.round(Double.parseDouble(rate), 2);
				}
			}
		}
		return null;
	}

	@Override
	public final String findValue(String key) {
		Vector vc = StringUtils.split(
				AppSettings3.getInstance().valueEntries, ',');
		for (String vName : (Vector<String>) vc) {
			if (vName.startsWith(prefix + '-')) {
				Vector<String> split = StringUtils.split(vName, '-');
				String name = split.get(1);
				String scopedValue = split.get(2);
				if (name.equalsIgnoreCase(key)) {
					return scopedValue;
				}
			}
		}
		return null;
	}
}
