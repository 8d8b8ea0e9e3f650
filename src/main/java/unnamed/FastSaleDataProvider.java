package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

/**
 * Feeds the paged product buttons of the fast-sale screen: the top level is every product of the
 * current sections; a click on a product selects it (or adds one more of it) and goes no deeper.
 */
public final class FastSaleDataProvider implements ItemLoader {
    private FastSaleMain frame;

    public FastSaleDataProvider(FastSaleMain frame) {
        this.frame = frame;
    }

    @Override
    public final Vector loadItems(int level, Object object) {
        if (object == null) {
            return FastSaleMain.getSectionProducts(frame);
        }
        FastSaleMain.addProduct(frame, object);
        return null;
    }
}
