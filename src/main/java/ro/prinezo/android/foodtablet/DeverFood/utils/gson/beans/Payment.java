package ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A payment of a fiscal receipt sent by the tablet: the payment mode (its fiscal printer mapping
 * or its name), the amount and two lines of text printed with it.
 */
public class Payment implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String productLine1;
    private String productLine2;
    private String payMode;
    private Double sumAmount;

    public Payment() {
    }

    public String getProductLine1() {
        return productLine1;
    }

    public String getProductLine2() {
        return productLine2;
    }

    public String getPayMode() {
        return payMode;
    }

    public Double getSumAmount() {
        return sumAmount;
    }
}
