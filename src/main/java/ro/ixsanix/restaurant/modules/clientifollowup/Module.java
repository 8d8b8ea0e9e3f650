package ro.ixsanix.restaurant.modules.clientifollowup;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

/**
 * Module that exposes one entry, the follow-up report class, under the label "FollowUp"; setup
 * takes no parameters.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.clienti.gui.FollowUpReport", "FollowUp"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
    }
}
