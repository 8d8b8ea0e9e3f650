/*
 * Reads gps_configuration.json from the launcher directory into a GpsConfiguration, gives it to
 * the GpsPolygonCache singleton and then has the cache load its polygons. An IOException is
 * rethrown as an undeclared LicenseException.
 */
package ro.ixsanix.restaurant.modules.gps;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.xmllauncher.XmlLauncher;

import unnamed.DataProvider;
import unnamed.GpsPolygonCache;
import unnamed.LicenseException;

public class Module implements DataProvider {
	@Override
	public final Collection getItems() {
		return null;
	}

	@Override
	public final void setParameters(String[] keyValues, Hashtable ht) {
		try {
			GpsPolygonCache.getInstance();
			GpsConfiguration config;
			config = new Gson().fromJson(new FileReader(XmlLauncher.launchDir + File.separator + "gps_configuration.json"), GpsConfiguration.class);
			GpsPolygonCache cache = GpsPolygonCache.getInstance();
			cache.config = config;
			cache.loadPolygons();
		} catch (IOException e) {
			e.printStackTrace();
			LicenseException le = new LicenseException();
			le.initCause(e);
			throw sneakyThrow(le);
		}
	}

	// rethrows the exception without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
