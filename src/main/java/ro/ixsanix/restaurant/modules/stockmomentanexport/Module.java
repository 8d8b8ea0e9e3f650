/*
 * Loads the stock export configuration from a JSON file in the launch directory and hands it to
 * the StockMomentanExporter singleton, then starts it. The file is named by
 * -stockmomentanexportconfigfile, or stock_momentan_export_config.json by default. A missing file
 * logs an error and leaves the exporter unstarted.
 */
package ro.ixsanix.restaurant.modules.stockmomentanexport;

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
import unnamed.StockMomentanExporter;

public class Module implements DataProvider {
	public Module() {
	}

	@Override
	public final Collection getItems() {
		return null;
	}

	@Override
	public final void setParameters(String args[], Hashtable parameters) {
		String fileName = AppUtils.lookupOrDefault("-stockmomentanexportconfigfile", args,
				"stock_momentan_export_config.json");
		// The name is always joined to launchDir, so even an absolute path given as the argument
		// gets that prefix.
		String lastName = XmlLauncher.launchDir + File.separator + fileName;
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		StockMomentanExportConfiguration config;
		try {
			// Gson returns null for an empty file, hence the null check below. Malformed JSON
			// throws a JsonSyntaxException, which is not caught here.
			config = gson.fromJson(
					new FileReader(lastName), StockMomentanExportConfiguration.class);
		} catch (FileNotFoundException e) {
			Logger.logError(this, "File " + lastName + " missing . Module disabled !!");
			Logger.logException(this, e);
			return;
		}
		if (config != null) {
			// The config is assigned before start(), so the exporter already holds it when it
			// starts.
			StockMomentanExporter exporter = StockMomentanExporter.getInstance();
			// set the config
			exporter.config = config;
			// start the exporter
			exporter.start();
		}
	}

}
