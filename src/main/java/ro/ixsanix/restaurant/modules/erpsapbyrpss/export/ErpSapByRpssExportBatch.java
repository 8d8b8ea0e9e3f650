package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * The closed orders of one alias_pos and one VAT rate, sent as one JSON post. Each order holds
 * only its lines of that rate; the ERP answers per order by deverorderid.
 */
public class ErpSapByRpssExportBatch implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * One order line: the product, the quantity, the unit price and the value with VAT.
     */
    public static class Line implements Serializable, ProguardKeepMethods, ProguardKeepNames {

        private int productCode;
        private String productName;
        private double quantity;
        private double price;
        private double value;
        private double vat;

        public Line(int productCode, String productName, double quantity, double price, double value, double vat) {
            this.productCode = productCode;
            this.productName = productName;
            this.quantity = quantity;
            this.price = price;
            this.value = value;
            this.vat = vat;
        }
    }

    /**
     * One order of the batch, with its lines and totals.
     */
    public static class Order implements Serializable, ProguardKeepMethods, ProguardKeepNames {

        private String deverorderid;
        private int humanOrderId;
        private Date openDate;
        private Date closeDate;
        private List<Line> lines = new ArrayList<>();
        private ErpSapByRpssExportOrderTotal totals = new ErpSapByRpssExportOrderTotal();

        public Order(String deverorderid, int humanOrderId, Date openDate, Date closeDate) {
            this.deverorderid = deverorderid;
            this.humanOrderId = humanOrderId;
            this.openDate = openDate;
            this.closeDate = closeDate;
        }

        public String getDeverorderid() {
            return deverorderid;
        }

        public List<Line> getLines() {
            return lines;
        }

        public ErpSapByRpssExportOrderTotal getTotals() {
            return totals;
        }
    }

    private UUID sessionId;
    private String aliasPos;
    private String store;
    private String vat;
    private List<Order> orders = new ArrayList<>();

    public ErpSapByRpssExportBatch(String aliasPos, String store, String vat) {
        this.aliasPos = aliasPos;
        this.store = store;
        this.vat = vat;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
