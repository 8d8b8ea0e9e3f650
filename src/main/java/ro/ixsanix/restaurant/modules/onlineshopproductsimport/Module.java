/*
 * Starts a periodic product import from a JSON settings file in the launch directory. The file
 * name comes from -productimportconfigfile and defaults to product_import_config.json. Gson reads
 * the file into OnlineShopProductsImportConfiguration. If importUrl passes
 * Validators.correctString, an OnlineShopProductImportTask is scheduled on a daemon Timer;
 * otherwise the module logs the problem and stays idle. No menu items are offered.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Timer;

import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.OnlineShopProductImportTask;

public class Module implements DataProvider
{
	@Override
	public final Collection getItems()
	{
		return null;
	}


	@Override
	public final void setParameters(final String[] launchArgs, final Hashtable table)
	{
		final String configFileName = AppUtils.lookupOrDefault("-productimportconfigfile", launchArgs, "product_import_config.json");
		final String launchDir = XmlLauncher.launchDir;
		// For example, launchDir "/opt/app" gives "/opt/app/product_import_config.json".
		final String fullFileName = launchDir + File.separator + configFileName;
		try
		{
			final Gson create = new GsonBuilder().create();
			final FileReader fileReader = new FileReader(fullFileName);
			// Keys absent from the JSON keep the defaults set in the configuration class, such as
			// a 5000 ms start delay and a 90000 ms period.
			final OnlineShopProductsImportConfiguration result = create.fromJson(fileReader, OnlineShopProductsImportConfiguration.class);

			// Gson returns null for an empty file, and the method then returns without logging.
			if(result == null)
			{
				return;
			}

			if(Validators.correctString(result.importUrl))
			{
				// The daemon timer does not keep the JVM alive. With the defaults, the first run
				// starts after 5 s and each later run is scheduled 90 s after the previous run
				// began.
				new Timer(true).schedule(new OnlineShopProductImportTask(result), result.delayedStartMillis,result.millisBetweenRequests);
				return;
			}
			Logger.logError(this, "Import URL undefined but mandatory ! Will not start module !!");
		}
		catch (FileNotFoundException e)
		{
			// Only a missing file is caught here; malformed JSON makes Gson throw an unchecked
			// exception that leaves setParameters.
			Logger.logError(this, "File " + fullFileName + " missing . Module disabled !!");
			Logger.logException(this, e);
		}
	}
}
