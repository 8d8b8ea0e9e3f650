/*
 * Offers a single entry, the RetailMain class labelled "Retail", and does nothing when given
 * parameters.
 */
package ro.ixsanix.restaurant.modules.retail;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider {

    public Module() {
    }

    @Override
    public final Collection getItems() {
        final Vector items = new Vector();
        items.add(new KeyValue("ro.ixsanix.restaurant.gui.retail.RetailMain", "Retail"));
        return items;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {

    }
}
