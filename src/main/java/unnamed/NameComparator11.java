/*
 * Orders ColoredItem objects by label ignoring case; other object types fail with
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final public class NameComparator11 implements Comparator {
  @Override public final int compare(Object o1, Object o2) {
    final ColoredItem ci1 = (ColoredItem)o1;
    final ColoredItem ci2 = (ColoredItem)o2;
    return ci1.label.compareToIgnoreCase(ci2.label);
  }
}
