package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

public final class ProductOrderComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final Product _this = (Product) o1;
        final Product _info2 = (Product) o2;
        final int orderThis = _this.getCantarOrder();
        final int order2 = _info2.getCantarOrder();
        // products without a position go last
        return (orderThis == order2) ? (_this.getId() - _info2.getId())
                : (orderThis < 0) ? 1 : (order2 < 0) ? -1
                : (order2 > orderThis) ? -1 : (orderThis > order2) ? 1 : 0;
    }
}
