/*
 * Loads gate configurations and links each gate's in and out reader devices to one handler. The
 * comma-separated -accessgates names are placed in a filter. The matching files in the launch
 * directory are each read as an AccessLogicV1Configs, and a GateConfigHandler built from it is
 * registered with the DeviceGateway for both devices.
 */
package ro.ixsanix.restaurant.modules.accessgatenew;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import ro.ixsanix.acces.devicegateway.AccessLogicV1Configs;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DeviceGateway;
import unnamed.GateConfigHandler;
import unnamed.KnownNamesFileFilter;

public class Module implements DataProvider {

	@Override
	public final Collection getItems() {
		return null;
	}

	@Override
	public final void setParameters(String[] parameters,Hashtable environment) {
		String parameter = AppUtils.lookup("-accessgates",parameters);
		Map<String,String> knownNames = new Hashtable<String,String>();
		// A missing option makes this split throw, so no gates are set up.
		String[] allowedFileNames = parameter.split(",");
		for (String name:allowedFileNames) {
			knownNames.put(name,name);
		}
		String launchDir = XmlLauncher.launchDir;
		// listFiles returns null when the launch directory cannot be listed, and the loop below
		// then throws.
		File[] files = new File(launchDir).listFiles(new KnownNamesFileFilter(knownNames));
		for (File file:files) {
			// Each file has its own try block, so a file that cannot be read is logged and the
			// rest are still loaded.
			try {
				AccessLogicV1Configs config = AccessLogicV1Configs.readFromFile(launchDir + File.separator +file.getName());
				GateConfigHandler handler = new GateConfigHandler(config);
			    // The same handler is registered for both devices.
			    DeviceGateway.getInstance().addListener(config.getInReaderDevice(), handler);
			    DeviceGateway.getInstance().addListener(config.getOutReaderDevice(), handler);
			} catch (Exception e) {
				Logger.logError(this,e);
			}
		}
	}

}
