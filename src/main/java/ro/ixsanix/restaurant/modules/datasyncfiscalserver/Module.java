/*
 * Calls DataSyncManager.getInstance with an empty channel Hashtable, ignoring params and cache.
 * getItems returns null, so the module supplies no items.
 */
package ro.ixsanix.restaurant.modules.datasyncfiscalserver;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.DataSyncManager;

public class Module implements DataProvider{

    @Override
    public final void setParameters(String[] params, Hashtable cache) {
        DataSyncManager.getInstance( new Hashtable() );
    }

    @Override
    public final Collection getItems(){
        return null;
    }


}
