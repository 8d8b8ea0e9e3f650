/*
 * Orders TransactionData objects by description, ignoring case, in descending order.
 */
package unnamed;

import java.util.Comparator;

public final class CaseInsensitiveNameComparator2 implements Comparator
{
    public final int compare(Object objectA,Object objectB)
    {
        TransactionData a = (TransactionData)objectA,b=(TransactionData)objectB;

        // The arguments are swapped (b against a), so "b" sorts before "a".
        return 	b.description.compareToIgnoreCase(a.description) ;
    }

}
