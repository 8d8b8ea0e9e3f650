/*
 * Registers the fidelity scanning panel as a single entry, given by class name with the caption
 * Scanare client, and copies command-line switches into the event manager's shared settings.
 */
package ro.ixsanix.restaurant.modules.fidelityfo;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.EventManager;
import unnamed.KeyValue;

public class Module implements DataProvider {

	@Override
	public final Collection getItems() {
		Vector retVal = new Vector();
		retVal.add(new KeyValue(
				"ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel",
				"Scanare client"));
		return retVal;
	}

	@Override
	public final void setParameters(String[] args, Hashtable params) {
		String pDebug = AppUtils.lookupOrDefault("-debug", args, "false");
		String pLogoutTimeout = AppUtils.lookupOrDefault("-logoutSeconds", args, "10");
		Integer logoutTimeout = 10;
		// A -logoutSeconds value that is not a valid integer, such as 1.5, leaves the limit at 10.
		if (Validators.correctInteger(pLogoutTimeout)) {
			logoutTimeout = Integer.valueOf(pLogoutTimeout);
		}
		
		// Only the exact string false disables the event manager; any other value, such as False
		// or yes, enables it.
		if (pDebug.equals("false")) {
			EventManager.getInstance().enabled = false;
		} else {
			EventManager.getInstance().enabled = true;
		}
		EventManager.getInstance().defaultLimit = logoutTimeout;
	}

}
