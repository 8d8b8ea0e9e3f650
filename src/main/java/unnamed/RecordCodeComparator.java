/*
 * Orders event records lexicographically by their type string; a null type on either record throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class RecordCodeComparator implements Comparator {
   final public int compare(Object o, Object o1) {
      String firstValue = ((EventRecord) o).type;
      String secondValue = ((EventRecord) o1).type;
      return firstValue.compareTo(secondValue);
   }
}
