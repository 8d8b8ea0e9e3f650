/*
 * Turns each product and quantity reported to it into a ReportRow2 appended to a shared vector.
 * The name goes into code, the id into month and the quantity into price, with amount set to 1 and
 * count set to -1.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

final class ProductCollector implements ProductQuantityListener {

    private Vector products;

    ProductCollector(Vector products) {
        this.products = products;
    }

    @Override
    public final void onProductQuantity(Product product, double quantity) {
        ReportRow2 row = new ReportRow2();
        row.amount = 1;
        row.code = product.getName();
        row.month = product.getId();
        row.price = quantity;
        row.count = -1;
        products.add(row);
    }

}
