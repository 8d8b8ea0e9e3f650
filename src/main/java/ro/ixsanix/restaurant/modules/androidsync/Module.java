/*
 * Publishes the web application in ./webapps/syncrabbit/ under /syncrabbit on the Jetty server
 * that the repository holds under Runtime_Jetty_Key; getItems returns null.
 */
package ro.ixsanix.restaurant.modules.androidsync;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable repository) {
        try {
            // Any failure, including a null server when the key is absent, is caught and logged
            // rather than thrown to the caller.
            Server server = (Server) repository.get("Runtime_Jetty_Key");
            server.addWebApplication("/syncrabbit", "./webapps/syncrabbit/");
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
