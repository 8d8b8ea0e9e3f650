/*
 * Connects this instance as a data-sync client. The server address, port and channel come from
 * command-line parameters. Missing or invalid values throw ExceptionInInitializerError. An unset
 * database code, or any channel count other than exactly one, shows a message and exits. The
 * parsed channel table is given to a DataSyncManager and a DataSyncWorker, and both are then
 * passed to a DataSyncGsonClient.
 */
package ro.ixsanix.restaurant.modules.datasync;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import ro.ixsanix.restaurant.logic.exports.DataSyncGsonClient;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DataSyncManager;
import unnamed.DataSyncWorker;
import unnamed.DialogUtils;
import unnamed.StringUtils;
import unnamed.SyncChannel;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class Module implements DataProvider{

    @Override
    public final void setParameters(String[] params, Hashtable cache) {
        String ip = AppUtils.lookup("-datasyncserverip", params);
        String port = AppUtils.lookup("-datasyncserverport", params);
        String channels = AppUtils.lookup("-datasyncchannel", params);
        String dsip = AppUtils.lookupOrDefault("-datasynclocation", params, "");

        String tempUser = AppUtils.lookupOrDefault("-datasyncuser", params, "");

        // These three parameters have no defaults; the location and user fall back to empty
        // strings.
        if ( !Validators.correctString(ip) ||
             !Validators.correctInteger(port) ||
             !Validators.correctString(channels) ){
            throw new ExceptionInInitializerError( "Cannot initialize module datasync. Channel missing !");
        }

        String codUnic = AppSettings3.getInstance().codUnicDatabase;
        if( codUnic.equals("") || codUnic.isEmpty() ){
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "codUnicDatabase nesetat, programul se inchide", UiStrings.nuPotContinua );
            StringUtils.exit();
        }

        Hashtable parsedChannels = DataSyncWorker.parseChannels( channels );
        String useChannel = "";
        // Exactly one channel must parse. When it does, the loop runs once and useChannel takes
        // that channel's channelName.
        if ( parsedChannels.size() !=1 ) {
            DialogUtils.showNimbusMessage( UiUtils.mainFrame, "Configurare -datasynchannel incorecta, setati 1 (singur) canal !", UiStrings.nuPotContinua );
            StringUtils.exit();
        } else {
            Set s = parsedChannels.keySet();
            Iterator iter = s.iterator();
            while ( iter.hasNext() ) {
                String key = (String) iter.next();
                SyncChannel item = (SyncChannel) parsedChannels.get(key);
                useChannel = item.channelName;
            }
        }
        // The manager and worker are created first because the client receives both of them.
        DataSyncManager dsm = DataSyncManager.getInstance( parsedChannels );
        DataSyncWorker dsw  = DataSyncWorker.createInstance( parsedChannels , dsip, tempUser );
        String url = "tcp://" + ip + ":" + port;
        DataSyncGsonClient.getFirstInstance( url, "datasync_server", "datasync_client", null, useChannel, dsw, dsm );
    }

    @Override
    public final Collection getItems(){
        return null;
    }


}
