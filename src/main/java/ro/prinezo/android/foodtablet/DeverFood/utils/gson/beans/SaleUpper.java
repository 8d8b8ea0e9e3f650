package ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A line of a fiscal receipt sent by the tablet: the product id, the quantity and the unit price.
 */
public class SaleUpper implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private Integer idProduct;
    private Double quantity;
    private Double price;

    public SaleUpper() {
    }

    public Integer getIdProduct() {
        return idProduct;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }
}
