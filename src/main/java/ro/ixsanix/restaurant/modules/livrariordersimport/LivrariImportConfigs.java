package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Settings of the delivery order import, read from livrari_orders_import.json in the launch
 * directory.
 */
public class LivrariImportConfigs implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Date format of the dates in the imported orders.
     */
    public String gsonDateFormat;
    private String gsonDateOnlyFormat;
    /**
     * Per provider (order source), the URL the orders are read from.
     */
    public Map<String, String> getOrdersToImportUrls = new LinkedHashMap<>();
    /**
     * Per order origin, the URL template ({0} is the order id) told that an order was taken.
     */
    public Map<String, String> pushFeedbackUrls = new LinkedHashMap<>();
    /**
     * Maps an order's payment_details text to the name of a local payment type.
     */
    private Map<String, String> paymentDetailsToPaymentTypeRemapping = new LinkedHashMap<>();
    /**
     * Command run to alert the staff when new orders arrive, at most once per this many seconds.
     */
    public String alarmCommand;
    public int stressEachPeriodInSecondsIfNewOrders;

    public String getGsonDateOnlyFormat() {
        return gsonDateOnlyFormat;
    }

    public Map<String, String> getPaymentDetailsToPaymentTypeRemapping() {
        return paymentDetailsToPaymentTypeRemapping;
    }
}
