/*
 * Untyped Comparator that delegates every comparison to LoggerFactory$1.compareProductsByName.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Comparator;

public final class ProductNameComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return LoggerFactory$1.compareProductsByName(o1,o2);
	}

}
