/*
 * Adapts products, prices, VAT rates, stock units and quantities to PontajDataSource, reading
 * through ProductManager's product cache, RestLogic and StockLogic. Methods that take an int
 * either look a product up with getCachedProductSafe or pass the int straight to RestLogic, and
 * several chain these lookups. Writes go through RestLogic: saveEntry registers one stock
 * movement, and loadRows registers entries and then commits or rolls back the RestLogic
 * transaction manager.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

final class OrderTableModel2 implements PontajDataSource {
    private ProductManager itemsManager;
    private RestLogic restLogic;
    private StockLogic stockLogic;
    private UnitsService unitsService;

    OrderTableModel2( ProductManager itemsManager, RestLogic restLogic, StockLogic stockLogic,
                      UnitsService unitsService) {
        this.itemsManager = itemsManager;
        this.restLogic = restLogic;
        this.stockLogic = stockLogic;
        this.unitsService = unitsService;
    }

    @Override
    public Vector getRows() {
        // Rows are the power-search products, refreshed with the flag false.
        return itemsManager.refreshPowerSearchProducts(false);
    }

    @Override
    public double getHours(int i) {
        return RestLogic.getInstance().applyAsDouble(i);
    }

    @Override
    public double getPaidHours(int i) {
        return RestLogic.getInstance().getPriceSafe(i);
    }

    @Override
    public double getRate(int i) {
        Product cachedItem = itemsManager.getCachedProductSafe(i);
        // The rate is found through the product's category: the subcategory's priority is used as
        // the VAT lookup value, and the matching rate is rounded.
        ColoredItem subCategoryById = ProductManager.getInstance().getSubCategoryByIdSafe(cachedItem.getIdCategorie());
        TvaRate tvaLabel = TvaService.getInstance().getByValue(subCategoryById.priority);
        return MathUtils.round(tvaLabel.rate);
    }

    @Override
    public String getLabel(int i) {
        Product cachedItem = itemsManager.getCachedProductSafe(i);
        // Products with cached items are labelled Buc without checking stock. Otherwise the stock
        // id selects the stock and returns its unit name, and "?" covers a product with no stock.
        if (restLogic.hasCachedItems(cachedItem.getId())) {
            return "Buc";
        }
        int producerId = restLogic.getCachedCount(cachedItem.getId());
        Stock stock = stockLogic.findStock(producerId);
        if (stock != null) {
            return unitsService.findById(stock.getIdUnit()).name;
        }
        return "?";
    }

    @Override
    public int getCount(int i) {
        Product cachedItem = itemsManager.getCachedProductSafe(i);
        return restLogic.getCachedCount(cachedItem.getId());
    }

    @Override
    public int getIndex(int i) {
        Product cachedItem = itemsManager.getCachedProductSafe(i);
        // The stock id of the product (0 or below when it has none), as getCount gives it.
        return restLogic.getCachedCount(cachedItem.getId());
    }

    @Override
    public int getStatus(int i) {
        // Unlike the other getters, the int goes straight to getCachedItemCount, with no product
        // lookup.
        return restLogic.getCachedItemCount(i);
    }

    @Override
    public double getTotal(int i) throws SQLException {
        int producerId;
        // A stock id of 0 or below gives 0; for example, id 12 returns StockLogic's quantity for
        // stock 12.
        return (( producerId = getCount(i)) > 0) ? StockLogic.getInstance().getStockQuantity(producerId) : 0d;
    }

    @Override
    public void saveEntry(int i, double paidHours, Timestamp prevDate, String note, int i1, boolean visible, StockLogic.COMANDA_TYPE SHOW_AS_BON, int i2, int idEmployee) throws SQLException {
        // A new empty Vector and false fill the RestLogic arguments that this interface does not
        // supply.
        restLogic.registerStockMovement(i, paidHours, prevDate, note, i1, new Vector(), i2, visible, false, SHOW_AS_BON, idEmployee);
    }

    @Override
    public void loadRows(Vector orderItems, int tableId, String tip, Timestamp date, String note, String reference, Vector entries) {
        RestLogic logic = RestLogic.getInstance();
        try {
            // Entries are registered with the Chitanta type and then committed as one transaction.
            RestLogic.registerEntries(orderItems, "Chitanta", tableId, tip, date, note, reference, entries);
            logic.transactionManager.commit();
        } catch (SQLException ex) {
            Logger.logException(logic, ex);
            try {
                // On failure the transaction is rolled back; a rollback error is only logged, and
                // nothing reaches the caller.
                logic.transactionManager.rollback();
            } catch (SQLException e1) {
                Logger.logException(logic, e1);
            }
        } finally {
            // Closing in finally runs after a commit and after a rollback alike.
            logic.transactionManager.close();
        }
    }
}
