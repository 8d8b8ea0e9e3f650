/*
 * Loads devertop_customers_sync.json from the launch directory, hands it to the SyncManager
 * singleton as its config and switches that manager on, while getItems returns null.
 */
package ro.ixsanix.restaurant.modules.devertopcustomersync;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.xmllauncher.XmlLauncher;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.SyncManager;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        try {
            DeverTopCustomerSyncConfigs deverTopCustomerSyncConfigs = AppUtils.readJsonFile(XmlLauncher.launchDir + File.separator + "devertop_customers_sync.json", DeverTopCustomerSyncConfigs.class);
            SyncManager syncManager = SyncManager.getInstance();
            // Config and enabled are set only after the file has been read, so a failed read
            // leaves the manager's config and enabled flag as they were.
            syncManager.config = deverTopCustomerSyncConfigs;
            syncManager.enabled = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
