package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

/**
 * Browse source for sections, categories and products.
 */
final class ProductBrowseSource extends SelectorBase {

    private OrderPanel orderPanel;

    ProductBrowseSource(OrderPanel orderPanel, String name) {
        super(name);
        this.orderPanel = orderPanel;
    }

    @Override
    public final Vector loadData(SelectorLevel level, Object... params) {
        // PRODUS lists a category's products, SECTIE the sections, CATEGORIE a category's items;
        // CLICKED adds the product and returns null.
        switch (level) {
            case PRODUS:
                ColoredItem category = (ColoredItem) params[0];
                return OrderPanel.getProductsOf(orderPanel, category);
            case CLICKED:
                Product product = (Product) params[0];
                OrderPanel.onProductClicked(orderPanel, product, UiUtils.mainFrame);
                return null;
            case SECTIE:
                return OrderPanel.getSections(orderPanel);
            case CATEGORIE:
                CategoryItem categoryItem = (CategoryItem) params[0];
                return OrderPanel.getCategoryItems(orderPanel, categoryItem);
        }
        // Unhandled levels get an empty vector rather than null.
        return new Vector();
    }
}
