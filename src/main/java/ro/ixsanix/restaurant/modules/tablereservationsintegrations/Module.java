/*
 * Connects a remote table-reservation service at setup. setParameters builds the path of
 * table_reservations_config.json in the launch directory and hands it to the remote integration.
 * It stores that integration as the TableReservationManager singleton's remote service, then
 * enables reservations in RestLogic. getItems returns null.
 */
package ro.ixsanix.restaurant.modules.tablereservationsintegrations;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;
import unnamed.CoverManagerIntegration;
import unnamed.TableReservationManager;

public class Module  implements DataProvider {
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        try {
            String file = XmlLauncher.launchDir + File.separator + "table_reservations_config.json";
            TableReservationManager.getInstance().remoteService = new CoverManagerIntegration(file);
            // Runs only after the service is assigned, so if construction throws, the catch skips
            // this and the flag stays unchanged.
            RestLogic.reservationsEnabled  = true;
        } catch (Exception ioe) {
            Logger.logError(this, "could not instantiate module tableReservations . See exception below");
            ioe.printStackTrace();
        }
    }
}
