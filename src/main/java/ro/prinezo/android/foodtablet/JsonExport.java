package ro.prinezo.android.foodtablet;

import java.io.Serializable;
import java.util.Vector;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A batch of tablet orders, as the tablet exports them to JSON and the server imports them.
 */
public class JsonExport implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private Vector<JsonExportBean> orders = new Vector<JsonExportBean>();

    public JsonExport() {
    }

    public Vector<JsonExportBean> getOrders() {
        return orders;
    }
}
