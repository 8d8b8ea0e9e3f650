/*
 * Acts as a TCP client for an external card reader driver. setParameters records a host=port
 * setting, registers the module as access interface and starts a background thread running run.
 * run connects, reads one card number per line, asks the object listeners whether the app knows
 * the card and writes back a found or not-found result. It reconnects endlessly after failures or
 * a closed connection. An optional debug card starts a TimedNotifier bound to this module.
 */
package ro.ixsanix.restaurant.modules.tcpcardreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AbstractDbManager;
import unnamed.AppUtils;
import unnamed.CardLookupResult;
import unnamed.DataProvider;
import unnamed.StringUtils;
import unnamed.TimedNotifier;

public class Module    extends AbstractDbManager implements DataProvider, Runnable {

    /**
     * Raw host=port text handed from setParameters to the reader thread.
     */
    private String params;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        String param = AppUtils.lookupOrDefault("-tcpcardreaderparams", args, "192.168.1.165=3000");
        String debugCard = AppUtils.lookup("-debugcard", args);
        this.params = param;
        System.out.println("params : config : " + param);
        RestLogic.copyCount().setAccessInterface(this);
        new Thread(this).start();

        if(debugCard != null) {
            TimedNotifier timedNotifier = new TimedNotifier(this, debugCard);
            timedNotifier.start();
        }
    }

    @Override
    public void run() {
        Vector<String> configs;
        // Needs at least two parts with an integer second one: host=3000 passes, while a value
        // without = or with a non-numeric port is treated as fatal.
        if((configs = StringUtils.split(this.params, '=')).size() < 2 || !Validators.correctString(configs.get(0)) || !Validators.correctInteger(configs.get(1))) {
            Logger.logError(this, "Configurare incorecta . Eroare fatala!!");
            StringUtils.abort();
        }
        String host = configs.get(0);
        int port = Integer.parseInt(configs.get(1));
        String line;
        while(true) {
            Socket client = null;
            try {

                client = new Socket();
                client.connect(new InetSocketAddress(host, port));
                InputStream is = client.getInputStream();
                OutputStream os = client.getOutputStream();
                LineNumberReader br = new LineNumberReader(new InputStreamReader(is));

                // Each line is one lookup request, answered before the next line is read.
                while( (line = br.readLine()) != null) {
                    System.out.println("echo: " + line);
                    Logger.logDebug(this, "Am primit de la server : " + line);
                    CardLookupResult result = CardLookupResult.CARD_NOT_FOUND_IN_APP;
                    if(Validators.correctString(line)) {
                        // ask the listeners about the zero-padded card number; any answer means the card is known
                        Vector found = notifyObjectListeners(701, StringUtils.pad(10, line, Character.valueOf('0'), true));
                        if (found.size() > 0) {
                            result = CardLookupResult.CARD_FOUND_IN_APP;
                        }
                    }
                    System.out.println("Reply for driver : " + result);
                    // The reply is the result's text in UTF-8 with no line terminator, flushed at
                    // once.
                    os.write((result.toString()).getBytes("UTF8"));
                    os.flush();
                }
                // After a normal close the outer loop reconnects without waiting.
                Logger.logWarning(this, "Server closed connection");

            } catch (IOException ioe) {
                Logger.logWarning(this, ioe.getMessage());
                try {
                    // Waits 10 seconds after a connect or read failure before retrying; an
                    // interrupt only cuts the wait short.
                    Thread.sleep(10000);
                } catch (InterruptedException iex) {

                }
            } finally {
                // Closes the socket on every path, so each loop pass releases its connection
                // before the next attempt.
                if(client != null) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

    }
}
