/*
 * Parses serial-port settings and a comma-separated list of characters to skip from the
 * parameters, then starts a BarcodeReaderThread with them and with this module. The static
 * setInputStream and getInputStream pair is how other classes reach the module's input stream.
 */
package ro.ixsanix.restaurant.modules.serialbarcodereader;

import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.BarcodeReaderThread;
import unnamed.DataProvider;
import unnamed.StringUtils;

public class Module implements DataProvider {

    private InputStream inputStream;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        String serialParams = AppUtils.lookupOrDefault(
                "-serialbarcodeparams", params, "/dev/ttyS0=9600=8=1=0");
        String irSkipChars = AppUtils.lookupOrDefault(
                "-serialbarcodeskipchars", params, "");

        serialParams = serialParams.replace("/dev/", "");
        // The default skip list is empty.
        Vector filteredChars = StringUtils.split(irSkipChars, ',');

        Logger.logDebug(this, "serialbarcodeparams : " + serialParams);
        System.out.println("serialbarcodeparams : " + serialParams);


        // Fields split on '=' are read in order as port, baud rate, data bits, parity and stop
        // bits. The default yields ttyS0, 9600, 8, 1 and 0. Fewer than five fields make get throw
        // an index exception, and a non-numeric field makes parseInt throw.
        Vector results = StringUtils.split(serialParams, '=');
        String commPort = (String) results.get(0);
        int baudRate = Integer.parseInt((String) results.get(1));
        int dataBits = Integer.parseInt((String) results.get(2));
        int parity = Integer.parseInt((String) results.get(3));
        int stopBits = Integer.parseInt((String) results.get(4));


        Thread serialBarcodeReaderThread;
        serialBarcodeReaderThread = new BarcodeReaderThread(this, commPort, baudRate, dataBits, parity, stopBits, filteredChars);
        serialBarcodeReaderThread.setName("SerialBarcodeReaderThread");
        serialBarcodeReaderThread.start();
    }

    /**
     * Returns its argument, so the assignment can be used inside an expression.
     */
    public static InputStream setInputStream(Module module, InputStream inputStream) {
        module.inputStream = inputStream;
        return inputStream;
    }

    public static InputStream getInputStream(Module module) {
        return module.inputStream;
    }
}
