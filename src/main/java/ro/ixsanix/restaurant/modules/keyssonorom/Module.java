/*
 * Offers the KeysTouchSonorom class as the Comenzi entry. From the -locations and -sectii
 * arguments it fills KeysTouchMain's static openTables and treeSelection lists.
 */
package ro.ixsanix.restaurant.modules.keyssonorom;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider
{
	@Override
	public Collection getItems()
	{
		Vector list = new Vector();
		list.add(new KeyValue("ro.ixsanix.restaurant.modules.keyssonorom.KeysTouchSonorom", "Comenzi"));
		return list;
	}

	@Override
	public void setParameters(String[] args, Hashtable params)
	{
		// Both arguments default to an empty string, and splitSorted breaks each one on commas
		// into a Vector.
		String locations = AppUtils.lookupOrDefault("-locations", args, "");
		String sections = AppUtils.lookupOrDefault("-sectii", args, "");

		Vector locationList = StringUtils.splitSorted(locations, ',');
		Vector sectionsList = StringUtils.splitSorted(sections, ',');

		// These fields are static, so the lists apply to every KeysTouchMain screen and replace
		// any earlier setting.
		KeysTouchMain.openTables = locationList;
		KeysTouchMain.treeSelection = sectionsList;
	}
}
