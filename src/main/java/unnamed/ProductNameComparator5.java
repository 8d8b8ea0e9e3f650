/*
 * Orders Product objects by name ignoring case, so names that differ only in letter case compare
 * as equal.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

/**
 * Comparator intre produse
 * 
 */
final class ProductNameComparator5 implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final Product p1 = (Product) o1;
        final Product p2 = (Product) o2;
        return p1.getName().compareToIgnoreCase(p2.getName());
    }

}
