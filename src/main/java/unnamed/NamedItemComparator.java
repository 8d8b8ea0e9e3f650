package unnamed;

import java.util.Comparator;

public final class NamedItemComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final ComenziEntry _this = (ComenziEntry) o1;
        final ComenziEntry _entry2 = (ComenziEntry) o2;
        // Orders by name ignoring case; a null name throws.
        return _this.name.compareToIgnoreCase(_entry2.name);
    }
}
