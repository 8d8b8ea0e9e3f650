/*
 * Sorts objects by toString text regardless of case; null arguments throw.
 */
package unnamed;

import java.util.Comparator;

public final class CaseInsensitiveStringComparator implements Comparator {
  @Override
  public final int compare(Object o, Object o1) {
    return o.toString().compareToIgnoreCase(o1.toString());
  }
}
