/*
 * Offers no items, since getItems returns null; setParameters stores the ReturoConfigHolder
 * singleton as the orderPrinter of RestLogic.copyCount() and ignores its arguments.
 */
package ro.ixsanix.restaurant.modules.returo2;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;
import unnamed.ReturoConfigHolder;

public class Module implements DataProvider {
    public Module() {
    }

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {
        final ReturoConfigHolder instance = ReturoConfigHolder.getInstance();
        RestLogic.copyCount().orderPrinter = instance;
    }
}
