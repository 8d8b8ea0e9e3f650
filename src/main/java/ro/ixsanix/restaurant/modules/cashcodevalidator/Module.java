package ro.ixsanix.restaurant.modules.cashcodevalidator;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

/**
 * Module that exposes a single entry whose key names a class in another package and whose label is
 * "Validator".
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        // The class name is kept as a string, so a rename of MainFrame must be mirrored here by
        // hand.
        v.add(new KeyValue("ro.prinezo.cashkiosk.gui.MainFrame", "Validator"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
    }
}
