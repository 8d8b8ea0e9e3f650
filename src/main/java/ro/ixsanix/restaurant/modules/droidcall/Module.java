/*
 * Sets up the droidcall module. It stores the credentials the droidcall servlets check, using
 * defaults when the parameters are absent. It then mounts the droidcall web application on the
 * Jetty server that the host passes in under "Runtime_Jetty_Key". getItems contributes no items.
 */
package ro.ixsanix.restaurant.modules.droidcall;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;

public class Module implements DataProvider {
    /**
     * HangupServlet and IncomingCallServlet compare request parameters against these two fields on
     * every request.
     */
    public static String userName;
    public static String password;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] parameters, Hashtable runtimeLoadedItems) {
        try {
            userName = AppUtils.lookupOrDefault("-droidcalluser", parameters, "calluser");
            password = AppUtils.lookupOrDefault("-droidcallpassword", parameters, "<default-password>");

            Server server = (Server) runtimeLoadedItems.get("Runtime_Jetty_Key");
            server.addWebApplication("/droidcall", "./webapps/droidcall/");
        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }
}
