/*
 * Registers one menu entry, a class name with the label "Comenzi". At setup it copies startup
 * arguments into static fields of TouchMain2, so those fields hold the values from whichever
 * module last called setParameters.
 */
package ro.ixsanix.restaurant.modules.catering1;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.AppUtils;
import unnamed.StringUtils;

public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.touch8.TouchMain8", "Comenzi"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        // Locations and sections come from comma-separated argument values, and a missing argument
        // falls back to an empty string.
        Vector locations = StringUtils.splitSorted(AppUtils.lookupOrDefault("-locations", argv, ""), ',');
        Vector sections = StringUtils.splitSorted(AppUtils.lookupOrDefault("-sectii", argv, ""), ',');
        TouchMain2.locations = locations;
        TouchMain2.orderTypes = sections;
        // The flag is inverted. With the default "true", waitersEnabled is false, and any value
        // Boolean.valueOf does not read as true, such as "no", turns waiters on.
        TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", argv, "true"));
        TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", argv, "false"));
        TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau", argv, "false"));
    }
}
