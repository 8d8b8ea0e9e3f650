/*
 * Public-field holder that groups a product's name, code, price, quantity, stock, sync bean and
 * source record.
 */
package unnamed;

import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.stocks.Stock;

public final class ProductSyncEntry {
    public String name;
    public Stock stock;
    public ProductSyncBean syncBean;
    public ImportAction sourceRecord;
    public String code;
    public double price;
    public int quantity;
}
