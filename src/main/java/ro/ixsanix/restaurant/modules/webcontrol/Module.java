/*
 * Mounts the web application in ./webapps/webcontrol/ under the /webcontrol context on the Jetty
 * server stored in the objects table under Runtime_Jetty_Key.
 */
package ro.ixsanix.restaurant.modules.webcontrol;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;

public class Module implements DataProvider
{
    @Override
    public Collection getItems() {return null;}

    @Override
    public void setParameters(String[] params, Hashtable objects)
    {
        // Failures are logged, not rethrown; a missing server entry ends in a NullPointerException
        // caught by the last handler.
        try
        {
            ((Server)objects.get("Runtime_Jetty_Key")).addWebApplication("/webcontrol", "./webapps/webcontrol/");
        }
        catch(IllegalArgumentException ex2){
            Logger.logException(this, ex2);
        }
        catch(IOException ex3){
            Logger.logException(this, ex3);
        }
        catch(Exception ex3){
            Logger.logException(this, ex3);
        }
    }
}
