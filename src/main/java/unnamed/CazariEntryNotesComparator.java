/*
 * Orders CazariEntry objects by their notes text ignoring case, so "b" and "B" compare equal;
 * elements of any other type fail with a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts CazariEntry by notes, ignoring case
 * 
 */
final class CazariEntryNotesComparator implements Comparator {

    public CazariEntryNotesComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final CazariEntry c1 = (CazariEntry) o1;
        final CazariEntry c2 = (CazariEntry) o2;
        return c1.notes.compareToIgnoreCase(c2.notes);
    }

}
