package ro.ixsanix.restaurant.modules.cardreader;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

/**
 * Module that exposes one entry, a class name paired with the label "Card reader"; it takes no
 * initialisation parameters.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        // The key is a fully qualified class name held as text, so renaming or moving that class
        // will not be caught at compile time.
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.orders.CardReaderInterface", "Card reader"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
    }
}
