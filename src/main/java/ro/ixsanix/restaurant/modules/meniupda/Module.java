/*
 * Mounts the directory ./webapps/meniupda/ as a web application at context path /meniupda on the
 * Jetty server that another component stored in the shared table under "Runtime_Jetty_Key". It
 * offers no menu items, and every failure is only logged.
 */
package ro.ixsanix.restaurant.modules.meniupda;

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
	public final void setParameters(final String[] launchArgs, final Hashtable table)
	{
		try
		{
			// A missing key gives null, and the call below then throws NullPointerException; the
			// final Exception catch logs that, as it does a wrong type under the key.
			final Server server = (Server) table.get("Runtime_Jetty_Key");
			server.addWebApplication("/meniupda", "./webapps/meniupda/");
		}
		catch (IllegalArgumentException exception)
		{
			Logger.logException(this, exception);
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}

	}
}
