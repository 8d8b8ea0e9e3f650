/*
 * Sorts FoodProductBean objects alphabetically by their "RO" name.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodProductBean;

final class FoodProductNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        FoodProductBean fpb1 = (FoodProductBean) o1;
        FoodProductBean fpb2 = (FoodProductBean) o2;
        // Case is ignored, so "apple" and "Apple" compare equal. Both names must be non-null.
        return fpb1.getName("RO").compareToIgnoreCase(fpb2.getName("RO"));
    }
}
