/*
 * Builds a PdaServer from command-line arguments: a category list, a location list and a port that
 * defaults to 8091. With no -sectii it uses the list from loadCategories(1), and with no
 * -locations it uses getOrderItems(1).
 */
package ro.ixsanix.restaurant.modules.pda5;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.PdaServer;
import unnamed.ProductManager;
import unnamed.StringUtils;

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

			String argLocations = AppUtils.lookupOrDefault("-locations", args, "");

			String argSections = AppUtils.lookupOrDefault("-sectii", args, "");
			Vector categoryList = ProductManager.getInstance().loadCategories(1);
			// When -sectii is given, e.g. "Bar,Grill", the loaded list is cleared and refilled
			// with one findCategoryByNameSafe result per name, in the given order.
			if (Validators.correctString(argSections)) {
				categoryList.clear();
				Vector sections = StringUtils.split(argSections, ',');
				for (Iterator<String> it = sections.iterator(); it.hasNext(); ) {
					String sectionName = it.next();
					categoryList.add(ProductManager.getInstance().findCategoryByNameSafe(sectionName));
				}
			}

			// A non-numeric port throws NumberFormatException, which is an
			// IllegalArgumentException, so no server is started and the error is logged.
			int serverPort = Integer.parseInt(AppUtils.lookupOrDefault("-pda4serverport", args, "8091"));

			Vector locationList;
			Vector locationIdList = StringUtils.split(argLocations, ',');
			Vector filterList = new Vector();

			if (!Validators.correctString(argLocations)) {
				locationList = RestLogic.getInstance().getOrderItems(1);
			} else {
				locationList = RestLogic.getInstance().resolveLocations(locationIdList);
			}

			new PdaServer(categoryList, locationList, serverPort);
		} catch (IllegalArgumentException e) {
			Logger.logException(this, e);
		} catch (Exception e) {
			Logger.logException(this, e);
		}
	}

}
