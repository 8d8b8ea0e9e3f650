/*
 * Compares objects by their toString values, ignoring letter case; null throws.
 */
package unnamed;

import java.util.Comparator;

public final class CaseInsensitiveNameComparator implements Comparator {
  @Override
  public final int compare(Object o, Object o1) {
    return o.toString().compareToIgnoreCase(o1.toString());
  }
}
