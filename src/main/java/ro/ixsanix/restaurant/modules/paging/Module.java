/*
 * Adds a web application served from ./webapps/paging/ under the /paging context to the Jetty
 * server passed in the parameter table; any failure there is only logged.
 */
package ro.ixsanix.restaurant.modules.paging;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;

public class Module implements DataProvider
{

	@Override
	public final Collection getItems()
	{
		return null;
	}

	@Override
	public final void setParameters(String[] args, Hashtable params)
	{
		try {
			// A missing entry gives a NullPointerException and a wrong type gives a
			// ClassCastException; the last catch logs both.
			Server mainWebServer = (Server) params.get("Runtime_Jetty_Key");
			mainWebServer.addWebApplication("/paging", "./webapps/paging/");
		} catch (IllegalArgumentException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (Exception e) {
			Logger.logException(this, e);
		}
	}

}
