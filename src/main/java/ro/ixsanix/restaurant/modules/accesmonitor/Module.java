/*
 * Registers the AccesMonitorPanel as a tab item and copies the -monitorAlertCommand option into
 * the panel's static alert command.
 */
package ro.ixsanix.restaurant.modules.accesmonitor;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider {

	@Override
	public final Collection getItems() {
		Vector result = new Vector();

		// Pairs the panel's fully qualified class name with the label "AccesMonitor".
		result.add(new KeyValue(
				"ro.ixsanix.restaurant.modules.accesmonitor.AccesMonitorPanel",
				"AccesMonitor"));

		return result;
	}

	@Override
	public final void setParameters(String[] parameters, Hashtable environment) {
		String monitorAlertCommand = AppUtils.lookup("-monitorAlertCommand",
				parameters);
		// An invalid or missing option leaves the panel's current value, null by default,
		// unchanged.
		if (Validators.correctString(monitorAlertCommand)) {
			AccesMonitorPanel.monitorAlertCommand = monitorAlertCommand;
		}
	}

}
