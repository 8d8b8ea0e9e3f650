/*
 * Starts a serial reader thread on the port given by -soyalportfo, using rule text from
 * -soyalconfigfo. After a five-second wait, it hands the first reader the thread registered to
 * RestLogic as the access interface. If the reader table is still empty after the wait, it only
 * logs an error.
 */
package ro.ixsanix.restaurant.modules.fidelitatesoyal;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.ListenerRegistry;
import unnamed.SerialReaderThread2;

public class Module implements DataProvider {
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable tokens) {
        final String rulesDefinition;
        rulesDefinition = AppUtils.lookupOrDefault("-soyalconfigfo", args, "1=FoReader=0");
        final String soyalport;
        soyalport = AppUtils.lookup("-soyalportfo", args);
        System.out.println("params : config : " + rulesDefinition + " port : " + soyalport);
        SerialReaderThread2 temp;
        temp = new SerialReaderThread2(soyalport, rulesDefinition, "");
        temp.start();
        try {
            // The fixed five-second pause gives the reader thread time to fill its readers table;
            // an interrupt just ends the wait early.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
        final Hashtable rules;
        rules = temp.readers;
        // An empty table means no reader came up in time; the access interface is then left
        // untouched.
        if (rules.size() > 0) {
            final Iterator keyIterator;
            keyIterator = rules.keySet().iterator();
            // Only one entry is used, and Hashtable key order is unspecified, so with several
            // readers which one is chosen is arbitrary.
            if (keyIterator.hasNext()) {
                final String port;
                port = (String) keyIterator.next();
                RestLogic.copyCount().setAccessInterface((ListenerRegistry) rules.get(port));
                System.out.println("fidelitatesoyal module started: " + port);
                Logger.logInfo(this, "fidelitatesoyal module started: " + port);
            }
        } else {
            Logger.logError(this, "No interface found !!");
        }

    }

}
