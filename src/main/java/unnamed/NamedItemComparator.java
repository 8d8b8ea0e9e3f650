/*
 * Orders ComenziEntry objects alphabetically by their name field, ignoring case; both arguments
 * must be ComenziEntry or the cast throws.
 */
package unnamed;

import java.util.Comparator;

public final class NamedItemComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final ComenziEntry entry1 = (ComenziEntry) o1;
        final ComenziEntry entry2 = (ComenziEntry) o2;
        return entry1.name.compareToIgnoreCase(entry2.name);
    }
}
