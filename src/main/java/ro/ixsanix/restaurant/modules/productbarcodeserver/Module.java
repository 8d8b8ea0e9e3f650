package ro.ixsanix.restaurant.modules.productbarcodeserver;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.AppUtils;
import unnamed.DataProvider;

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
		Integer serverPort = Integer.parseInt(AppUtils.lookupOrDefault("-gsonserverbarcodeport", args, "9955"));
		
		// Boolean.parseBoolean returns true only for "true", ignoring case; any other text counts
		// as false.
		Boolean referenceOnly = Boolean.parseBoolean(AppUtils.lookupOrDefault("-gsonserverbarcodereferenceonly", args, "false"));
		String type = AppUtils.lookupOrDefault("-gsonserverbarcodetype", args, "local");
		
		String url = "tcp://localhost:33335";
		
		String serverName = "barcode_client_" + type;
		String clientName = "barcode_server_" + type;
		
		ProductBarcodeLogic gsonServer = ProductBarcodeLogic .getFirstInstance(url, serverName, clientName, serverPort, referenceOnly);
	}

}
