/*
 * Selector data source for finding products to add to the order. PRODUS takes the search text in
 * parameters[0] and loads the matches. It drops products whose isUzIntern() is true, sorts the
 * rest by relevance to the text and keeps only those with the SingleProductSalePOS role. CLICKED
 * adds the chosen product to orderPanel and returns null; any other level gets an empty list.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.ProductRole;

final class ProductSearchHandler extends SelectorBase {
  private OrderPanel3 orderPanel;

  ProductSearchHandler(OrderPanel3 orderPanel, String message) {
    super(message);
    this.orderPanel = orderPanel;
  }

  @Override
  public final Vector loadData(SelectorLevel level, Object... parameters) {
    switch (level) {
      case PRODUS:
        String search = (String) parameters[0];
        Vector<Product> products = ProductManager.getInstance().searchProducts(search);
        Vector<Product> productsNoInternal = new Vector<Product>();
        for (Product product : products) {
          if (!product.isUzIntern()) {
            productsNoInternal.add(product);
          }
        }
        ProductManager.sortByRelevance(productsNoInternal, search);
        products = ProductManager.getInstance().filterByRole(productsNoInternal, ProductRole.SingleProductSalePOS);
        return products;
      case CLICKED:
        Product product = (Product) parameters[0];
        orderPanel.addProductSync(product, UiUtils.mainFrame);
        break;
      default:
        return new Vector<Product>();
    }
    return null;
  }

  @Override
  public final int getCount(SelectorLevel level) {
    return 2;
  }
}
