/*
 * Supplies one item, a KeyValue pairing the CounterPanel class name with "CounterClienti";
 * setParameters ignores its arguments.
 */
package ro.ixsanix.restaurant.modules.counterclienti;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider{

    @Override
    public final void setParameters(String[] params, Hashtable cache){
    }

    @Override
    public final Collection getItems() {
        Vector ret = new Vector();
        // The first value is the panel's fully qualified class name, so it must be updated if
        // CounterPanel is moved or renamed.
        ret.add(new KeyValue("ro.ixsanix.restaurant.modules.counterclienti.gui.CounterPanel", "CounterClienti"));
        return ret;
    }


}
