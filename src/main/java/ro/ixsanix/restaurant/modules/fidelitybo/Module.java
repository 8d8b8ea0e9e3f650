/*
 * Module descriptor whose getItems returns one entry pairing the FidelityOperatorPanel class name
 * with the label "Backoffice operator"; setParameters ignores its arguments.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        Vector items = new Vector();
        items.add(new KeyValue("ro.ixsanix.restaurant.modules.fidelitybo.FidelityOperatorPanel", "Backoffice operator"));
        return items;
    }

    @Override
    public final void setParameters(String[] params, Hashtable globalParams) {
    }

}
