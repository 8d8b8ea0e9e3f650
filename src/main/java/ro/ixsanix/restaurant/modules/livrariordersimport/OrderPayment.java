package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One payment of an imported order: the payment type text and the amount paid with it.
 */
public class OrderPayment implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String paymentType;
    private double value;

    public String getPaymentType() {
        return paymentType;
    }

    public double getValue() {
        return value;
    }
}
