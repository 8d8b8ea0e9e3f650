/*
 * Sorts OnlineShopProductImportBean objects by update reference in ascending order. Beans with the
 * same reference are ordered by title, ignoring case, and null titles come before non-null ones.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;

public final class OnlineProductImportComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        // Example: references 5 and 3 give 5 - 3 = 2, so the first bean sorts after the second.
        // Two beans with the same reference and null titles compare equal.
        final OnlineShopProductImportBean bean1 = (OnlineShopProductImportBean) o1;
        final OnlineShopProductImportBean bean2 = (OnlineShopProductImportBean) o2;
        // same update reference: order by title, missing titles first
        return (bean1.getUpdateReference() == bean2.getUpdateReference())
                ? (bean1.getTitle() != null && bean2.getTitle() != null) ? bean1.getTitle().compareToIgnoreCase(bean2.getTitle()) : (bean1.getTitle() == null) ? ((bean2.getTitle() == null) ? 0 : -1) : 1
                : (int) (bean1.getUpdateReference() - bean2.getUpdateReference());
    }
}
