/*
 * Plugs the customer display into the application: it publishes the web application under
 * /afisajclientxml on the Jetty server stored in the repository, and sets AppUtils.message from
 * the -pairedSaleComputerName option.
 */
package ro.ixsanix.restaurant.modules.afisajclientxml;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;

public class Module implements DataProvider {
    
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable repository) {
        String label = AppUtils.lookup("-pairedSaleComputerName", args);
        if (Validators.correctString(label)) {
            AppUtils.message = label;
        }
        else {
            // Used when the option is absent or fails Validators.correctString.
            AppUtils.message = AppUtils.label;
        }

        try {
            // A missing Runtime_Jetty_Key entry leaves server null; the resulting
            // NullPointerException lands in the last catch, so every failure is logged and
            // setParameters still returns normally.
            Server server = (Server) repository.get("Runtime_Jetty_Key");
            server.addWebApplication("/afisajclientxml", "./webapps/afisajclientxml/");
        }
        catch (IllegalArgumentException exception) {
            Logger.logException(this, exception);
        }
        catch (IOException exception) {
            Logger.logException(this, exception);
        }
        catch (Exception exception) {
            Logger.logException(this, exception);
        }
    }
}
