/*
 * Static front to a Privovia client. connect sets the SSL trust-store and key-store system
 * properties, logs in and records the result. saveReport then files a report under a fixed node
 * hierarchy, and saveFile uploads a file beneath a node id. setRootName and setCategoryName must
 * be called before saveReport, because their values name the top two levels.
 */
package unnamed;

import eu.privovia.export.main.PrivoviaClient;
import eu.privovia.filetransfer.FileTransferStatusListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class PrivoviaExporter {

    private static PrivoviaExporter instance = null;
    private static boolean connected = false;
    private static String rootName;
    private static String categoryName;

    public static PrivoviaExporter getInstance() {
        return instance;
    }   

    /**
     * Every call replaces the previous instance, even when login throws; in that case connected
     * keeps its earlier value.
     */
    public static PrivoviaExporter connect(String user, String password, String ssPsswd, String ip) {
        // These are JVM-wide system properties, so they set the default SSL stores for the whole
        // process, not only this client.
        System.setProperty("javax.net.ssl.trustStore", "mySrvKeystore");
        System.setProperty("javax.net.ssl.trustStorePassword", "<keystore-password>");
        System.setProperty("javax.net.ssl.keyStore", "mySrvKeystore");
        System.setProperty("javax.net.ssl.keyStorePassword", "<keystore-password>");
        try {
            Boolean res = PrivoviaClient.getInstance().loginAndConnect(user, password, ssPsswd, ip);
            System.out.println("Conexiune la privovia : " + res);
            connected = res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = new PrivoviaExporter();
        return instance;
    }

    public static boolean isConnected() {
        return connected;
    }

    private PrivoviaExporter() {
    }

    public static void setRootName(String r) {
        rootName = r;
    }

    public static void setCategoryName(String c) {
        categoryName = c;
    }

    /**
     * Builds the path root / category / report title / year / "month year" / day / node title.
     * Each level is saved under the id returned for its parent, and the description is attached to
     * the last node, whose id is returned. Month names follow the default locale.
     */
    public static Long saveReport(NodeData n, ReportType rt) {
        Date date = new Date();
        SimpleDateFormat dfY = new SimpleDateFormat("yyyy");
        SimpleDateFormat dfM = new SimpleDateFormat("MMMM yyyy");
        SimpleDateFormat dfD = Formatters.DATE_FORMAT;
        Long root = PrivoviaClient.getInstance().savePrivoviaNode(null, rootName);
        Long category = PrivoviaClient.getInstance().savePrivoviaNode(root, categoryName);
        Long reportType = PrivoviaClient.getInstance().savePrivoviaNode(category, rt.title);
        Long year = PrivoviaClient.getInstance().savePrivoviaNode(reportType, dfY.format(date));
        Long month = PrivoviaClient.getInstance().savePrivoviaNode(year, dfM.format(date));
        Long day = PrivoviaClient.getInstance().savePrivoviaNode(month, dfD.format(date));
        Long nod = PrivoviaClient.getInstance().savePrivoviaNode(day, n.title);
        System.out.println("Id nod = " + nod);
        PrivoviaClient.getInstance().savePrivoviaDescription(nod, n.description);
        return nod;
    }

    /**
     * Returns FALSE when the file is not found; other exceptions from the client reach the caller.
     */
    public static Boolean saveFile(Long parentId, File f, FileTransferStatusListener fileTransferStatusListener) {
        Boolean res = Boolean.FALSE;
        try {
            res = PrivoviaClient.getInstance().savePrivoviaFile(parentId, f, fileTransferStatusListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }
}
