package ro.ixsanix.restaurant.modules.clinicasmsnotifier;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.MailUtils;
import unnamed.DataProvider;
import unnamed.AppUtils;
import unnamed.StringUtils;

/**
 * Module with no items; at setup it sends the same welcome SMS to every number in
 * "-clinicasmsnumbers".
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        return null;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        // Uses lookup with no default, unlike the other modules, so nothing here supplies a
        // fallback when the argument is missing.
        Vector toNumbers = StringUtils.splitSorted(AppUtils.lookup("-clinicasmsnumbers", argv), ',');
        for (int i=0; i<toNumbers.size(); i++) {
            // The send is asynchronous, so setup returns without waiting for delivery.
            MailUtils.sendSmsAsync((String) toNumbers.elementAt(i), "Bun Venit la clinica Exemplu");
        }
    }
}
