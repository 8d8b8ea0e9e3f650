package ro.ixsanix.restaurant.modules.clinicaprogramari;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

/**
 * Module that exposes the clinic appointments panel under the label "Programari"; it ignores any
 * initialisation parameters.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.clinica.ProgramPanel", "Programari"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
    }
}
