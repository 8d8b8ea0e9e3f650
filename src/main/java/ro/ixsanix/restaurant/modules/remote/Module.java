/*
 * Offers no menu items, since getItems returns null, and setParameters ignores all of its
 * arguments.
 */
package ro.ixsanix.restaurant.modules.remote;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;

public class Module implements DataProvider {
    public Module() {
    }

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {

    }
}
