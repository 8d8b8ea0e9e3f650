/*
 * Orders event records lexicographically by their code string; a null code on either record throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class RecordDateComparator implements Comparator {
   final public int compare(Object o, Object o1) {
      String firstValue = ((EventRecord) o).code;
      String secondValue = ((EventRecord) o1).code;
      return firstValue.compareTo(secondValue);
   }
}
