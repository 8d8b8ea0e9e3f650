/*
 * Holds one order's export payload as a plain serializable bean: an identifier string, codLocatie,
 * the Orders entity, the plati map of string keys to Double amounts and a list of Sales. Nothing
 * is computed or checked here; each setter stores its argument and each getter hands back that
 * same reference.
 */
package ro.prinezo.android.foodtablet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class JsonExportBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String uniqueOrderIdentifier;
    private String codLocatie;
    private Orders order;
    private HashMap<String, Double> plati;
    /**
     * Stays null until setSales is called, so readers must handle a null list as well as an empty
     * one.
     */
    private List<Sales> sales = null;

    public JsonExportBean() {
    }

    public String getUniqueOrderIdentifier() {
        return uniqueOrderIdentifier;
    }

    public void setUniqueOrderIdentifier(String uniqueOrderIdentifier) {
        this.uniqueOrderIdentifier = uniqueOrderIdentifier;
    }

    public String getCodLocatie() {
        return codLocatie;
    }

    public void setCodLocatie(String codLocatie) {
        this.codLocatie = codLocatie;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public HashMap<String, Double> getPlati() {
        return plati;
    }

    public void setPlati(HashMap<String, Double> plati) {
        this.plati = plati;
    }

    public List<Sales> getSales() {
        return sales;
    }

    public void setSales(List<Sales> sales) {
        this.sales = sales;
    }
}
