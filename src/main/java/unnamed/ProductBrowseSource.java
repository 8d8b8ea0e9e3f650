/*
 * Supplies the rows of a level-by-level product browser from OrderPanel: sections, subcategories
 * of a CategoryItem, products of a ColoredItem, and adding a clicked product to the order.
 */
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
        // params[0] must match the cast for its level; CLICKED returns null after adding, and any
        // level not listed yields an empty Vector.
        switch (level) {
            case PRODUS:
                ColoredItem category = (ColoredItem) params[0];
                return orderPanel.getProductsRow(category);
            case CLICKED:
                Product product = (Product) params[0];
                orderPanel.addSelectedProduct(product, UiUtils.mainFrame);
                return null;
            case SECTIE:
                return orderPanel.getSectionsRow();
            case CATEGORIE:
                CategoryItem categoryItem = (CategoryItem) params[0];
                return orderPanel.getSubcategoriesRow(categoryItem);
        }
        return new Vector();
    }
}
