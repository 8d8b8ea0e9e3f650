/*
 * Mounts ./webapps/stock/ at /stock on the shared Jetty server taken from the global parameters,
 * with no license or argument check. Any failure, including a missing server entry, is logged and
 * startup goes on.
 */
package ro.ixsanix.restaurant.modules.stockPda;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;

public class Module implements DataProvider {
	public Module() {
	}

	@Override
	public final Collection getItems() {
		// Supplies no items and returns null.
		return null;
	}

	@Override
	public final void setParameters(String args[], Hashtable globParams) {
		try {
			((Server) globParams.get("Runtime_Jetty_Key"))
					.addWebApplication("/stock", "./webapps/stock/");
		} catch (IllegalArgumentException illegalargumentexception) {
			Logger.logException(this, illegalargumentexception);
		} catch (IOException ioexception) {
			Logger.logException(this, ioexception);
		} catch (Exception exception) {
			Logger.logException(this, exception);
		}
	}

}
