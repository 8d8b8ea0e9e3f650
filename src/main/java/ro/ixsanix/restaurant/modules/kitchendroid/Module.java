/*
 * Starts the kitchen production link. It builds the first NewProductieLogic from a fixed broker
 * host, exchange and key, plus a port from -kitchenserverport (default 6666). It then links that
 * object with the RestLogic counter and registers each device listed in -kitchendevices.
 */
package ro.ixsanix.restaurant.modules.kitchendroid;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.StringUtils;

public class Module implements DataProvider
{
	@Override
	public Collection getItems()
	{
		return null;
	}

	@Override
	public void setParameters(String[] args, Hashtable extraParams)
	{
		String activeMQHost = "tcp://localhost:33335";
		String exchange = "x";
		String kubKey = "dever_kitchen_droid_server";
		// A non-numeric port makes parseInt throw NumberFormatException before any link is built.
		int port = Integer.parseInt(AppUtils.lookupOrDefault("-kitchenserverport", args, "6666"));

		NewProductieLogic newKb = NewProductieLogic.getFirstInstance(activeMQHost, exchange, kubKey, port);
		RestLogic.counter().productionLogic = newKb;
		// The link runs both ways: the counter holds the production logic, and the logic holds the
		// counter as its interface.
		newKb.setProductieInterface(RestLogic.counter());

		// each device entry has the form key=value
		Vector devices = StringUtils.splitSorted(AppUtils.lookup("-kitchendevices", args), ',');
		// For example, "9001=3,9002=5" yields two devices: port 9001 for category 3 and port 9002
		// for category 5.
		Iterator itD = devices.iterator();
		while (itD.hasNext())
		{
			String device = (String) itD.next();

			// Each entry must contain '=' with a port on the left and a category id on the right,
			// or get(1) throws.
			Vector deviceInfo = StringUtils.splitSorted(device, '=');

			String devicePort = (String) deviceInfo.get(0);
			String catId = (String) deviceInfo.get(1);

			// Each device is added through getInstance() rather than the local newKb reference.
			NewProductieLogic.getInstance().addDevice(devicePort, catId);
		}
	}

}
