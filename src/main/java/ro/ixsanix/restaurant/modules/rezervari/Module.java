/*
 * Registers a single menu entry that pairs a panel class name with the label "Rezervari", and
 * copies startup arguments into static fields of TouchMain2. The "-locations" and "-sectii" values
 * are split on commas. Waiter support is the inverse of the "-controller" flag.
 */
package ro.ixsanix.restaurant.modules.rezervari;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements unnamed.DataProvider {


    public Module() {
    }

    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.restaurant.modules.rezervari.RezervariPanel", "Rezervari"));
        return v;
    }

    @Override
    public final void setParameters(String args[], Hashtable table) {
        String locations = AppUtils.lookupOrDefault("-locations", args, "");
        String sections = AppUtils.lookupOrDefault("-sectii", args, "");
        TouchMain2.locations = StringUtils.split(locations, ',');
        TouchMain2.orderTypes = StringUtils.split(sections, ',');
        String controller = AppUtils.lookupOrDefault("-controller", args, "true");
        // Boolean parses only "true" (any case) as true, so the default "true" leaves waiters off,
        // and any other value, such as "false" or "no", turns them on.
        TouchMain2.waitersEnabled = !new Boolean(controller).booleanValue();
    }

}
