/*
 * Orders event records by title, lexicographically and case-sensitively; a null title on either
 * record throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class RecordNameComparator implements Comparator {
   final public int compare(Object o, Object o1) {
      String firstValue = ((EventRecord) o).title;
      String secondValue = ((EventRecord) o1).title;
      return firstValue.compareTo(secondValue);
   }
}
