package ro.ixsanix.restaurant.modules.winmentor;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;

/**
 *
 * WinMentor module: it provides no items and only raises a flag in RestLogic.
 *
 */
public class Module implements DataProvider {

    @Override
    public final void setParameters( String[] jndiAttribute, Hashtable attributes ) {
			// Every call to setParameters sets RestLogic.shutdown to true; nothing in this class
			// ever clears it.
			RestLogic.shutdown = true;
    }
    
    @Override
    public final Collection getItems() {
        // Callers get null rather than an empty collection, so they must check for null before
        // iterating.
        return null;
    }

}
