/*
 * Compares two objects by product name by delegating to the static compareProductsByName helper.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Comparator;

public final class ProductNameComparator8 implements Comparator {

    @Override
    public final int compare(final Object o1, final Object o2) {
        return LoggerFactory$1.compareProductsByName(o1, o2);
    }
}
