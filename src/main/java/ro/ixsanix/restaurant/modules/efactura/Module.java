/*
 * Reads the e-Factura JSON configuration with Gson. When it loads, the same object is shared with
 * the InvoiceService and EFacturaSettings singletons and a recurring ExportTask is scheduled. A
 * missing file is logged and leaves the module inactive.
 */
package ro.ixsanix.restaurant.modules.efactura;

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

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.EFacturaSettings;
import unnamed.ExportTask;
import unnamed.InvoiceService;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String args[], Hashtable settings) {

        // Uses efactura_config.json as the default file name, and the name is then joined to the
        // launcher directory.
        String fileName = AppUtils.lookupOrDefault("-efacturaconfigfile", args, "efactura_config.json");
        String efacturaConfigFile = XmlLauncher.launchDir + File.separator + fileName;

        Gson gson = new GsonBuilder().create();
        EFacturaServiceConfiguration config = null;
        try {
            config = gson.fromJson(new FileReader(efacturaConfigFile), EFacturaServiceConfiguration.class);
        } catch (FileNotFoundException e) {
            Logger.logError(this, "File " + efacturaConfigFile + " missing . Module disabled !!");
            Logger.logException(this, e);
            return;
        }
        // Gson returns null for an empty file, and in that case nothing is started.
        if (config != null) {
            InvoiceService service = InvoiceService.getInstance();
            service.eFacturaConfig = config;
            // The first export runs 30 s after startup and then every 60 s on the Timer's own
            // thread. The service receives its config before this scheduling happens.
            new Timer().scheduleAtFixedRate(new ExportTask(service), 30 * 1000, 60 * 1000);

            EFacturaSettings.getInstance().eFacturaConfig = config;
        }
    }
}
