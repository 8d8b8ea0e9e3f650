/*
 * Offers one menu entry that opens AlertePanel under the label "Monitorizare". At setup it stores
 * the result of RestLogic.copyCount() in the static LoggerFactory$1.actionsImpl.
 */
package ro.ixsanix.restaurant.modules.monitorizare;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider
{
	@Override
	public final Collection getItems()
	{
		final Vector result = new Vector();
		result.add(new KeyValue("ro.ixsanix.monitor.gui.AlertePanel", "Monitorizare"));
		return result;
	}


	@Override
	public final void setParameters(final String[] launchArgs, final Hashtable table)
	{
		LoggerFactory$1.actionsImpl = RestLogic.copyCount();
	}
}
