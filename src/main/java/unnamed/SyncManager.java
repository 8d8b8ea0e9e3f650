/*
 * Singleton that holds the customer sync switch and configuration. Its constructor starts a daemon
 * Timer that runs a SyncTask every 60 seconds. loadLastSettlement reads the last settlement date
 * from a JSON file, falls back to DateUtils.epochTimestamp() when there is no file, and exits the
 * application if the path is a folder or cannot be read. postJson serializes an optional payload
 * with Gson, using the given date format, and sends it with the given HTTP verb. It returns the
 * string OK for status codes below 400; for any other code it adds the error body to outErrors and
 * returns null, and on I/O failures it prints the stack trace and returns null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.devertopcustomersync.DeverTopCustomerSyncConfigs;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public class SyncManager {

    private static SyncManager instance;

    /**
     * SyncTask checks this on every run and returns at once while it is false, which is its
     * starting value.
     */
    public boolean enabled = false;
    public DeverTopCustomerSyncConfigs config;

    private SyncManager() {
        // The timer is created on the first getInstance call, and it runs as a daemon so it does
        // not keep the JVM alive.
        new Timer(true).schedule(new SyncTask(this), DateUtils.addMillis(new Date(),5000L), 60000L); //start after 5 seconds , repeat at 60 seconds
    }

    final Date loadLastSettlement(String destFile) {
        FileUtils.buildTempDir();
        File fLastSettlement = new File(destFile);
        if (fLastSettlement.exists() && fLastSettlement.isDirectory()) {
            Logger.logError(this,"last settlement file is folder . Delete " + destFile + " then restart. Will now exit");
            StringUtils.exitApp();
            return null; // makes compiler happy
        }
        // Used when no file exists yet, so a first run sees a settlement date long in the past.
        Date lastSettlementDone = DateUtils.epochTimestamp();
        if (fLastSettlement.exists()) {
            try {
                lastSettlementDone = AppUtils.readJsonFile(destFile, Date.class);
            } catch (IOException e) {
                Logger.logException(this,e);
                Logger.logError(this,"Cannot read " + destFile + ". Contact support . Will now exit");
                StringUtils.exitApp();
                return null; // makes compiler happy
            }
        }
        System.out.println("Last settlement on record : " + lastSettlementDone);
        return lastSettlementDone;
    }

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    static Object postJson(String url, Object payload, String httpVerb, String gsonDateFormat, Vector<String> outErrors)  {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        con.setReadTimeout(1800000); //30 min
        con.setDoOutput(true);
        // Redirects are not followed, so a 302 reply is below 400 and is reported as OK.
        con.setInstanceFollowRedirects(false);
        try {
            con.setRequestMethod(httpVerb);
        } catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        }
        // Without a payload nothing is written, and the request is sent when the response code is
        // read.
        con.setRequestProperty("Content-Type","application/json; charset=utf-8");
        con.setRequestProperty("Accept","*/*");
        Gson gson = new GsonBuilder().setDateFormat(gsonDateFormat).create();
        if (payload!=null) {
            String input = gson.toJson(payload);
            System.out.println("Sending Zentrix object ! " + input);
            try {
                OutputStream os = con.getOutputStream();
                try (OutputStream out = os) {
                    byte[] buf = input.getBytes("utf-8");
                    out.write(buf,0,buf.length);
                }
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            // For example 201 returns OK, while 404 reads the error stream into outErrors and
            // returns null.
            if (con.getResponseCode()<400) {
                return "OK";
            } else {
                InputStream errorStream = con.getErrorStream();
                String error = "ERROR :" + HistoryRow.readStream(errorStream);
                System.err.println(error);
                outErrors.add(error);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
