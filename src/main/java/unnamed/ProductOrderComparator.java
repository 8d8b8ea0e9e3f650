/*
 * Orders products by getCantarOrder. Negative positions sort after all others, and equal positions
 * fall back to the difference of product ids.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

public final class ProductOrderComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final Product product1 = (Product) o1;
        final Product product2 = (Product) o2;
        // Example: positions -1 and 4 return 1, so the first product goes last; positions 3 and 3
        // compare by id.
        final int order1 = product1.getCantarOrder();
        final int order2 = product2.getCantarOrder();
        // products without a position go last
        return (order1 == order2) ? (product1.getId() - product2.getId())
                : (order1 < 0) ? 1 : (order2 < 0) ? -1
                : (order2 > order1) ? -1 : (order1 > order2) ? 1 : 0;
    }
}
