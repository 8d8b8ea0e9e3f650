package ro.ixsanix.restaurant.modules.productbarcodeclient;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppUtils;
import unnamed.BarcodeLookup2;
import unnamed.DataProvider;

/**
 * Connects to the product barcode server.
 * Arguments: -gsonclientbarcodeport (default 9955), -gsonclientbarcodeip
 */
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
		Integer clientPort = Integer.parseInt(AppUtils.lookupOrDefault("-gsonclientbarcodeport", args, "9955"));
		// No default exists for the IP, so an omitted -gsonclientbarcodeip yields a URL built
		// around whatever lookup returns.
		String clientIp = AppUtils.lookup("-gsonclientbarcodeip", args);
		
		// These names are the reverse of the server module's, so each side addresses the other's
		// endpoint; the server's name carries its -gsonserverbarcodetype suffix.
		String galuste = "barcode_server_" + AppUtils.lookupOrDefault("-gsonserverbarcodetype", args, "local");
		String pufulet = "barcode_client";
		
		String url = "tcp://" + clientIp + ":" + clientPort;
		ProductBarcodeClientLogic gsonServer = ProductBarcodeClientLogic .getFirstInstance(url, galuste, pufulet, null);
		// Barcode lookups in RestLogic go through this store from here on.
		RestLogic.getInstance().clientsStore = new BarcodeLookup2();
	}

}
