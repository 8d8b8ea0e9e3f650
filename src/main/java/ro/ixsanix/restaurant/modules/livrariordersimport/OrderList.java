package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A page of orders returned by an order import feed, with the number of orders it holds.
 */
public class OrderList implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private int count;
    private List<Order> orders = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
