package ro.ixsanix.restaurant.modules.configmanager;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ConfigManager;
import unnamed.DataProvider;

/**
 * Module that lists nothing, returning an empty Vector rather than null, and at setup sets
 * skipApiFilter on ConfigManager.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        ConfigManager cm = ConfigManager.getInstance();
        // This sets a field on the shared singleton, so every other user of ConfigManager sees the
        // change.
        cm.skipApiFilter = true;
    }
}
