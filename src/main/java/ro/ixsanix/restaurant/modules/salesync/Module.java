/*
 * Reads host and port from conf/remote.properties and constructs a ProductSyncThread and a
 * SaleSyncThread with them for product and sale synchronisation. Nothing else is done with the two
 * instances here.
 */
package ro.ixsanix.restaurant.modules.salesync;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;
import unnamed.ProductSyncThread;
import unnamed.SaleSyncThread;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        // se intra in modul de sincronizare
        try {


            Properties props = new Properties();
            // A missing or unreadable file ends in the IOException handler, and no thread is
            // created.
            props.load(new FileInputStream("conf/remote.properties"));

            String host = props.getProperty("host");
            // A missing or non-numeric port makes parseInt throw; the general Exception handler
            // logs it, and neither thread is created.
            int port = Integer.parseInt(props.getProperty("port"));

            // thread-ul de produse
            new ProductSyncThread(host, port);

            // thread-ul de vanzari
            new SaleSyncThread(host, port);



        } catch (IOException ex) {
            Logger.logException(this, ex);
        } catch (Exception x) {
            Logger.logException(this, x);
        }
    }
}
