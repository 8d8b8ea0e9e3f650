package unnamed;

import java.util.Comparator;

/**
 * Orders records by amount.
 */
public final class PointsAmountComparator implements Comparator {
   final public int compare(Object o, Object o1) {
      Double firstValue   = ((EventRecord) o).amount;
      Double secondValue  = ((EventRecord) o1).amount;
      // The amounts are compared numerically, so amounts less than 1 apart still order: 2.7
      // against 2.1 gives a positive result.
      return Double.compare(firstValue, secondValue);
   }
}
