package ro.ixsanix.restaurant.modules.clienti;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.UiStrings;

/**
 * Module that exposes the clients panel, with its label taken from UiStrings.clienti rather than
 * written inline.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        // The class name is a string key, so moving ClientiPanel to another package breaks this
        // entry without a compile error.
        v.add(new KeyValue("ro.ixsanix.clienti.gui.ClientiPanel", UiStrings.clienti));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
    }
}
