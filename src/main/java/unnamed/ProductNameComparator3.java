/*
 * Orders Product objects by getName while ignoring case, so "apa" and "Apa" compare as equal.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

/**
 * Comparator dupa nume
 */
public final class ProductNameComparator3 implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Product) first).getName().compareToIgnoreCase(((Product) second).getName());
    }
}
