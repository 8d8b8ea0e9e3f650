/*
 * Supplies search results for the product selector: the PRODUS level searches by pattern, and
 * CLICKED adds the chosen product to the order through OrderPanel.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

/**
 * Product search source.
 */
final class ProductSearchSource extends SelectorBase {

    private OrderPanel orderPanel;

    ProductSearchSource(OrderPanel orderPanel, String name) {
        super(name);
        this.orderPanel = orderPanel;
    }

    @Override
    public final Vector loadData(SelectorLevel level, Object... params) {
        switch (level) {
            case PRODUS:
                String pattern = (String) params[0];
                Vector matches = ProductManager.getInstance().searchProducts(pattern);
                Vector result = new Vector();
                // Skip products for internal use
                for (Product p : (Vector<Product>) matches) {
                    // Products marked isUzIntern are dropped before the relevance sort, so they
                    // never appear in the results.
                    if (!p.isUzIntern()) {
                        result.add(p);
                    }
                }
                ProductManager.sortByRelevance(result, pattern);
                return result;

            case CLICKED:
                Product product = (Product) params[0];
                orderPanel.addSelectedProduct(product, UiUtils.mainFrame);
                // CLICKED returns null, and other levels get an empty Vector.
                return null;
        }
        return new Vector();
    }

    @Override
    public final int getCount(SelectorLevel level) {
        // Reports 2 for every level.
        return 2;
    }
}
