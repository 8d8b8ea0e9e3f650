/*
 * Orders two objects by delegating to ProductManager.compareByOrder.
 */
package unnamed;

import java.util.Comparator;

final class ValueComparator3 implements Comparator {
   public final int compare(Object one,Object two)
   {
      return ProductManager.compareByOrder(one,two);
   }
}
