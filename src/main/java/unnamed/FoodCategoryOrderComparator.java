/*
 * Sorts FoodCategoryBean objects in ascending order of getNrOrdine.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCategoryBean;

final class FoodCategoryOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        FoodCategoryBean fc1 = (FoodCategoryBean) o1;
        FoodCategoryBean fc2 = (FoodCategoryBean) o2;
        // A negative difference puts the first bean first. For example, 3 and 5 give -2.
        return fc1.getNrOrdine() - fc2.getNrOrdine();
    }
}
