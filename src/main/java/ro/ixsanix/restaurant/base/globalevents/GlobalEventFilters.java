package ro.ixsanix.restaurant.base.globalevents;

/**
 * The filters of a global_event row, read from its JSON: which order, product or stock (and
 * store) the event is about, and whether the product was deleted.
 */
public class GlobalEventFilters {

    private String orderid;
    private int productid;
    private int stockid;
    private int storeid;
    private boolean deleted;

    public String getOrderid() {
        return orderid;
    }

    public int getProductid() {
        return productid;
    }

    public int getStockid() {
        return stockid;
    }

    public int getStoreid() {
        return storeid;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
