/*
 * Ties the SAP synchronizer to module startup: setParameters ignores its arguments and only calls
 * getInstance. getItems returns null.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.ErpSapByRpssSynchronizer;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String args[], Hashtable settings) {
        // initializam singletonul
        ErpSapByRpssSynchronizer.getInstance();
    }

}
