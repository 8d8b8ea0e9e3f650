/*
 * setParameters only calls DeverTopImportLogic.getInstance() and discards the result, so enabling
 * this module just makes sure that instance is obtained, while getItems returns null.
 */
package ro.ixsanix.restaurant.modules.devertopimport;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.DeverTopImportLogic;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        DeverTopImportLogic.getInstance();//trigger
    }
}
