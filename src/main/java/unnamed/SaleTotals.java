/*
 * Package-visible holder of an amount, a total, an item count and an id vector.
 */
package unnamed;

import java.util.Vector;

public final class SaleTotals 
{
    double amount;
    double total;
    int itemCount;
    Vector<Integer> ids = new Vector();
}
