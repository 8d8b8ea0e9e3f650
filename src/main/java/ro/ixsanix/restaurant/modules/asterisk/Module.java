/*
 * Connects to the Asterisk Manager interface through asterisk-java. setParameters reads host,
 * credentials and flags from the arguments with defaults, builds the connection, attaches an
 * AsteriskEventListener configured with the debug and hangup flags and the extension list, then
 * starts an AsteriskKeepAlive thread that is handed this module. The static getConnection lets
 * code holding the instance reach the connection.
 */
package ro.ixsanix.restaurant.modules.asterisk;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.asteriskjava.manager.DefaultManagerConnection;
import org.asteriskjava.manager.ManagerConnectionFactory;

import unnamed.AppUtils;
import unnamed.AsteriskEventListener;
import unnamed.AsteriskKeepAlive;
import unnamed.DataProvider;
import unnamed.StringUtils;

public class Module implements DataProvider {
    private DefaultManagerConnection connection;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable repository) {
        String asteriskIp = AppUtils.lookupOrDefault("-asteriskIp", args, "localhost");
        String asteriskUser = AppUtils.lookupOrDefault("-asteriskUser", args, "user");
        String asteriskPassword = AppUtils.lookupOrDefault("-asteriskPassword", args, "password");
        String asteriskDebug = AppUtils.lookupOrDefault("-asteriskDebug", args, "false");
        String asteriskProcessHangup = AppUtils.lookupOrDefault("-asteriskProcessHangup", args, "false");
        String asteriskExtensions = AppUtils.lookupOrDefault("-asteriskExtensions", args, "");

        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value,
        // such as "yes" or "1", gives false.
        boolean debug = Boolean.parseBoolean(asteriskDebug);
        boolean processHangup = Boolean.parseBoolean(asteriskProcessHangup);
        Vector extensions = StringUtils.splitByChar(asteriskExtensions, ',');
        ManagerConnectionFactory factory = new ManagerConnectionFactory(asteriskIp, asteriskUser, asteriskPassword);
        connection = (DefaultManagerConnection) factory.createManagerConnection();
        connection.addEventListener(new AsteriskEventListener(debug, processHangup, extensions));
        // The connection field is assigned before start, so the new thread sees it through the
        // happens-before ordering of Thread.start.
        Thread thread = new AsteriskKeepAlive(this);
        thread.setName("AsteriskEventThread");
        thread.start();
    }

    public static DefaultManagerConnection getConnection(Module instance) {
        return instance.connection;
    }
}
