/*
 * Reads a JSON file from the launch directory and installs it as the invoice service's pay-by-code
 * configuration. The file is named by the -paybycodefile argument and defaults to
 * invoice_paybycode_config.json. getItems returns null because this module adds no menu entries.
 */
package ro.ixsanix.restaurant.modules.invoicepaybycode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.InvoiceService;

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
		String file = AppUtils.lookupOrDefault("-paybycodefile", args, "invoice_paybycode_config.json");
		// The file name is always resolved against XmlLauncher.launchDir, so a bare name such as
		// the default points into the launch folder.
		String filePath = XmlLauncher.launchDir + File.separator + file;

		Gson gson = new GsonBuilder().create();
		InvoicePayByCodeConfiguration conf;

		try
		{
			conf = gson.fromJson(new FileReader(filePath), InvoicePayByCodeConfiguration.class);
		}
		catch (FileNotFoundException e1)
		{
			// A missing file is only logged, and the method returns, so the service keeps whatever
			// configuration it had before.
			Logger.logError(this, "File " + filePath + " missing . Module disabled !!");
			Logger.logException(this, e1);
			return;
		}

		// Gson returns null when the file is empty, so only a parsed object replaces the service's
		// configuration.
		if (conf != null)
		{
			InvoiceService.getInstance().invoicePayByCodeConfig = conf;
		}
	}

}
