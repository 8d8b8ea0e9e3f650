/*
 * Orders any two objects by their toString text, ignoring letter case.
 */
package unnamed;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator
{
   public final int compare(Object one,Object two)
   {
      return one.toString().compareToIgnoreCase(two.toString());
   }
}
