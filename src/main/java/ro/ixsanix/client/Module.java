/*
 * Implements DataProvider with fixed behavior: getItems always returns null and setParameters
 * ignores its arguments.
 */
package ro.ixsanix.client;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;

public class Module implements DataProvider {
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable params) {
    }
}
