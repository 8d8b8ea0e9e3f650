/*
 * Orders StockAvailability objects by name without regard to case. SimpleStocksManager.loadStocks
 * uses it to sort its result.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator6 implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ((StockAvailability)first).name.compareToIgnoreCase(((StockAvailability)second).name);
   }
}
