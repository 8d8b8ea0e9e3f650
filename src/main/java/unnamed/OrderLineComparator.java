/*
 * Orders OrderLine objects by name, ignoring case, and breaks ties by description, also ignoring
 * case.
 */
package unnamed;

import java.util.Comparator;

final class OrderLineComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        final OrderLine first = (OrderLine)o;
        final OrderLine second = (OrderLine)o2;
        final int compareToIgnoreCase;
        // Both name and description must be non-null, since compareToIgnoreCase is called on them
        // and with them.
        if ((compareToIgnoreCase = first.name.compareToIgnoreCase(second.name)) == 0) {
            // For example, "Soup"/"b" and "soup"/"A" tie on name, so the descriptions decide and
            // "A" sorts first.
            return first.description.compareToIgnoreCase(second.description);
        }
        return compareToIgnoreCase;
    }
}
