package ro.prinezo.odf.microservices.stocks;

/**
 * The stock of one product in one store, as sent to the stocks service: the store code, the
 * quantity on stock and the quantity that can be sold.
 */
public class StockInfoItemDDD {
    private String store;
    private double total;
    private double canSell;

    public static StockInfoItemDDDBuilder builder() {
        return new StockInfoItemDDDBuilder();
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getCanSell() {
        return canSell;
    }

    public void setCanSell(double canSell) {
        this.canSell = canSell;
    }

    public static class StockInfoItemDDDBuilder {
        private final StockInfoItemDDD result = new StockInfoItemDDD();

        public StockInfoItemDDD build() {
            return result;
        }
    }
}
