/*
 * Registers one entry, a class name labelled "Comenzi". At setup it writes location, section and
 * waiter settings into TouchMain2 static fields, and unlike the catering1 module it leaves
 * showPrices and allowCards as they are.
 */
package ro.ixsanix.restaurant.modules.clinicatouch;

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
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.clinica.ClinicaMainPanel", "Comenzi"));
        return v;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        Vector locations = StringUtils.splitSorted(AppUtils.lookupOrDefault("-locations", argv, ""), ',');
        Vector sections = StringUtils.splitSorted(AppUtils.lookupOrDefault("-sectii", argv, ""), ',');
        TouchMain2.locations = locations;
        TouchMain2.orderTypes = sections;
        // The flag is inverted. The default "true" disables waiters, and only a value other than a
        // case-insensitive "true" enables them.
        TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", argv, "true"));
    }
}
