/*
 * Orders two objects by ProductManager.compareByName, the same rule as FirstKeyComparator.
 */
package unnamed;

import java.util.Comparator;

final class  ThirdKeyComparator implements Comparator {
   public final int compare(Object one,Object two)
   {
      return ProductManager.compareByName(one,two);
   }
}
