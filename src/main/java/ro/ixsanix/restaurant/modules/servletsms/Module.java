/*
 * Mounts the servletSms web application from ./webapps/servletSms/ at /servletSms on the shared
 * Jetty server, but only when a -url argument is given and Validators.correctString accepts its
 * value. The class is marked deprecated.
 */
package ro.ixsanix.restaurant.modules.servletsms;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;

@Deprecated
public class Module implements DataProvider {
    public Module()
    {
    }

    @Override
    public final Collection getItems()
    {
        return null;
    }

    @Override
    public final void setParameters(String args[], Hashtable globParams)
    {
        // The lookup default is null, so without -url the mount depends on how correctString
        // treats null.
        if(Validators.correctString(AppUtils.lookupOrDefault("-url", args, null)))
            try {
                ((Server)globParams.get("Runtime_Jetty_Key")).addWebApplication("/servletSms", "./webapps/servletSms/");
            } catch (IllegalArgumentException illegalargumentexception) {
                // Each failure is only logged, and the module stays loaded without the context.
                Logger.logException(this, illegalargumentexception);
            } catch (IOException ioexception) {
                Logger.logException(this, ioexception);
            } catch (Exception exception) {
                Logger.logException(this, exception);
            }
    }
}
