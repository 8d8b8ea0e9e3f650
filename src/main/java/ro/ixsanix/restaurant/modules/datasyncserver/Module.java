/*
 * Starts the data-sync server side. It reads a listening port, a channel list and several flags
 * from the command line. It checks the port and channels, and exits if the database code is unset.
 * It then gives the parsed channels to the DataSyncManager, starts a DataSyncGsonServer and
 * creates a DataSyncWorker.
 */
package ro.ixsanix.restaurant.modules.datasyncserver;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.exports.DataSyncGsonServer;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DataSyncManager;
import unnamed.DataSyncWorker;
import unnamed.DialogUtils;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class Module implements DataProvider{

    @Override
    public final void setParameters(String[] params, Hashtable cache) {
        // parseBoolean yields true only for "true", in any letter case; every other value,
        // including the "false" default, gives false.
        AppSettings3.debugMode = Boolean.parseBoolean(AppUtils.lookupOrDefault("-isdatasyncrouter", params, "false") );
        String port = AppUtils.lookup("-datasyncserverport", params);
        String channels = AppUtils.lookup("-datasyncserverchannels", params);
        // This flag is later copied into dsm.syncEnabled.
        Boolean printBon = Boolean.parseBoolean(AppUtils.lookupOrDefault("-datasyncprintbonfiscal", params, "false" ));
        String dsip = AppUtils.lookupOrDefault("-datasynclocation", params, "");
        String pUser = AppUtils.lookupOrDefault("-datasyncuser", params, "");

        if ( !Validators.correctInteger(port) ||
             !Validators.correctString(channels) ){
            throw new ExceptionInInitializerError( "Cannot initialize module datasync. Channel missing !");
        }

        String codUnic = AppSettings3.getInstance().codUnicDatabase;
        // Unlike the client module, this check also covers a null code.
        if( codUnic == null || codUnic.equals("") || codUnic.isEmpty() ){
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "codUnicDatabase nesetat, programul se inchide", UiStrings.nuPotContinua );
            StringUtils.exit();
        }

        Hashtable parsedChannels = DataSyncWorker.parseChannels( channels );
        DataSyncManager dsm = DataSyncManager.getInstance( parsedChannels );
                       dsm.syncEnabled = printBon;

        DataSyncGsonServer.getFirstInstance("tcp://localhost:33336" , "datasync_client", "datasync_server", Integer.parseInt( port ) );
        DataSyncWorker.createInstance( parsedChannels , dsip, pUser );
    }

    @Override
    public final Collection getItems(){
        return null;
    }


}
