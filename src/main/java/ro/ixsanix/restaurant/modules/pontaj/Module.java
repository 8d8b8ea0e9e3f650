/*
 * Exports one KeyValue that pairs the class name ro.ixsanix.pontaj.gui.PontajPanel with the label
 * "Pontaj". Each getItems call builds a new Vector, and the parameters are ignored.
 */
package ro.ixsanix.restaurant.modules.pontaj;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider
{

	@Override
	public final Collection getItems()
	{
		Vector exports = new Vector();
		KeyValue panel = new KeyValue("ro.ixsanix.pontaj.gui.PontajPanel", "Pontaj");
		exports.add(panel);
		return exports;
	}

	@Override
	public final void setParameters(String[] args, Hashtable params)
	{

	}

}
