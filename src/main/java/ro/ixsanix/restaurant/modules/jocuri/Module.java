/*
 * Adds one menu entry that pairs the class name ro.ixsanix.jocuri.gui.MeseGui with the label
 * Jocuri. On setup it registers a no-op callback on the RestLogic counter under listener code 6.
 */
package ro.ixsanix.restaurant.modules.jocuri;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.NoOpCallback;
import unnamed.TableManager;

public class Module implements DataProvider
{
	@Override
	public Collection getItems()
	{
		Vector list = new Vector();
		list.add(new KeyValue("ro.ixsanix.jocuri.gui.MeseGui", "Jocuri"));
		return list;
	}

	@Override
	public void setParameters(String[] args, Hashtable params)
	{
		RestLogic counter = RestLogic.counter();
		TableManager manager = TableManager.getInstance();
		NoOpCallback oc = new NoOpCallback();
		counter.addListener(oc, 6);
	}
}
