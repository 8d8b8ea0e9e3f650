package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One product line of an imported order; underscore field names are kept so the serialized names
 * stay as they are.
 */
public class Item implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Id of the platter (bucket) the item belongs to; null when the item is not in one.
     */
    private Integer id;
    private long order_id;
    private String product_code;
    private String name;
    private double quantity;
    /**
     * Boxed so an absent price stays null rather than 0.
     */
    private Double price;
    private Double original_price;
    private Integer vatPercent;
    private String instructions;
    /**
     * UUIDs of the invoices this line was invoiced on.
     */
    private List<String> invoicedOn = new ArrayList<>();
    /**
     * Local platter number given while the order is taken over; not part of the import.
     */
    private transient int idPlatou = -1;

    public Integer getId() {
        return id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOriginal_price() {
        return original_price;
    }

    public Integer getVatPercent() {
        return vatPercent;
    }

    public String getInstructions() {
        return instructions;
    }

    public List<String> getInvoicedOn() {
        return invoicedOn;
    }

    public int getIdPlatou() {
        return idPlatou;
    }

    public void setIdPlatou(int idPlatou) {
        this.idPlatou = idPlatou;
    }
}
