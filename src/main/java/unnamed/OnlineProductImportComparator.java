package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;

public final class OnlineProductImportComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final OnlineShopProductImportBean _this = (OnlineShopProductImportBean) o1;
        final OnlineShopProductImportBean bean2 = (OnlineShopProductImportBean) o2;
        // same update reference: order by title, missing titles first
        return (_this.getUpdateReference() == bean2.getUpdateReference())
                ? (_this.getTitle() != null && bean2.getTitle() != null) ? _this.getTitle().compareToIgnoreCase(bean2.getTitle()) : (_this.getTitle() == null) ? ((bean2.getTitle() == null) ? 0 : -1) : 1
                : (int) (_this.getUpdateReference() - bean2.getUpdateReference());
    }
}
