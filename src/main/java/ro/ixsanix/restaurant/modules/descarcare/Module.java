/*
 * Starts a DownloadThread on a RestLogic copy only when the license manager reports the
 * "descarcare" app as licensed; otherwise setParameters does nothing, and getItems returns null.
 */
package ro.ixsanix.restaurant.modules.descarcare;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;
import unnamed.DownloadThread;
import unnamed.LicenseManager;

public class Module implements DataProvider {
    
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        if (LicenseManager.getInstance().isLicensedApp("descarcare")) {
            new DownloadThread(RestLogic.copyCount()).start();
        }
    }
}
