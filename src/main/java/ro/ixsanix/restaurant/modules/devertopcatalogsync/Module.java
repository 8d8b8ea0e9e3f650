/*
 * Loads devertop_catalog_sync.json from the launch directory into DeverTopCatalogSyncConfigs and
 * installs it as the catalog sync service's syncConfigs, while getItems returns null.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.xmllauncher.XmlLauncher;

import unnamed.AppUtils;
import unnamed.CatalogSyncService;
import unnamed.DataProvider;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        try {
            DeverTopCatalogSyncConfigs deverTopCatalogSyncConfigs = AppUtils.readJsonFile(XmlLauncher.launchDir + File.separator + "devertop_catalog_sync.json", DeverTopCatalogSyncConfigs.class);
            CatalogSyncService.getInstance().syncConfigs = deverTopCatalogSyncConfigs;
        } catch (IOException e) {
            // On a read failure the stack trace is printed, and the service keeps whatever
            // syncConfigs it already had.
            e.printStackTrace();
        }
    }
}
