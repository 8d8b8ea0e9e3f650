/*
 * Configures the droidsms module. It reads the credentials and the default age window for pending
 * messages, then mounts the droidsms web application on the host's Jetty server. Finally it
 * attaches the DroidSmsService singleton to RestLogic as its report sender. GetSmsToSend,
 * SmsReport and SmsStatus read the static fields on every request.
 */
package ro.ixsanix.restaurant.modules.droidsms;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DroidSmsService;

public class Module implements DataProvider {
    public static String userName;
    public static String password;
    /**
     * Minutes back from now that GetSmsToSend uses when a request has no valid window; 0 or less
     * removes the limit.
     */
    public static int newerThanMinutes;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] parameters, Hashtable runtimeLoadedItems) {
        try {
            userName = AppUtils.lookupOrDefault("-droidsmsuser", parameters, "droidsmsuser");
            password = AppUtils.lookupOrDefault("-droidsmspassword", parameters, "<default-password>");
            // A non-numeric value throws NumberFormatException, which is an
            // IllegalArgumentException, so the steps after it are skipped and the error is only
            // logged.
            newerThanMinutes = Integer.parseInt(AppUtils.lookupOrDefault("-newerthanminutes", parameters, "1440"));

            Server server = (Server) runtimeLoadedItems.get("Runtime_Jetty_Key");
            server.addWebApplication("/droidsms", "./webapps/droidsms/");

            DroidSmsService sender = DroidSmsService.getInstance();
            // The sender is attached last, so this step is skipped if mounting the web application
            // fails.
            RestLogic.copyCount().reportSender = sender;


        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }  catch (Exception e) {
            Logger.logException(this, e);
        }

    }
}
