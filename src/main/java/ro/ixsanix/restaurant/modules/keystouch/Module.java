/*
 * Offers KeysTouchMain as the Comenzi entry and sets its static state from launch arguments. That
 * state covers the location and section lists, several button flags and tree visibility.
 */
package ro.ixsanix.restaurant.modules.keystouch;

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
		list.add(new KeyValue("ro.ixsanix.restaurant.gui.orders.KeysTouchMain", "Comenzi"));
		return list;
	}

	@Override
	public void setParameters(String[] args, Hashtable params)
	{
		// Both lists default to empty strings and are split on commas, the same way as in the
		// keyssonorom module.
		String locations = AppUtils.lookupOrDefault("-locations", args, "");
		String sections = AppUtils.lookupOrDefault("-sectii", args, "");

		Vector locationList = StringUtils.splitSorted(locations, ',');
		Vector sectionsList = StringUtils.splitSorted(sections, ',');

		KeysTouchMain.openTables = locationList;
		KeysTouchMain.treeSelection = sectionsList;

		// Boolean.parseBoolean enables a flag only for a case-insensitive "true", so "yes" or "1"
		// gives false. The Golire, Consum, Transfer and Restituire arguments default to false;
		// Inchide and categoriiUseForcedOrder default to true.
		KeysTouchMain.cumulateSalesFlag = Boolean.parseBoolean(AppUtils.lookupOrDefault("-showGolireButton", args, "false"));
		KeysTouchMain.cancelFlag = Boolean.parseBoolean(AppUtils.lookupOrDefault("-showConsumButton", args, "false"));
		KeysTouchMain.discountFlag = Boolean.parseBoolean(AppUtils.lookupOrDefault("-showTransferButton", args, "false"));
		KeysTouchMain.returnFlag = Boolean.parseBoolean(AppUtils.lookupOrDefault("-showRestituireButton", args, "false"));
		KeysTouchMain.closeBillFlag = Boolean.parseBoolean(AppUtils.lookupOrDefault("-showInchideButton", args, "true"));
		KeysTouchMain.treeVisible = Boolean.parseBoolean(AppUtils.lookupOrDefault("-categoriiUseForcedOrder", args, "true"));
	}
}
