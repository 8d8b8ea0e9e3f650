/*
 * Opens a serial port described by the -datecsfpemulatorparams argument and starts threads that
 * work with it. setParameters parses the port name and four numeric settings, then looks the name
 * up among the ports that the serial library enumerates. It opens the matching port, stores its
 * input and output streams and applies the settings. It then starts a reader thread, which is
 * handed this module, and a separate idle thread. The static getters expose the stored streams,
 * which stay null until an open succeeds, and getItems returns null.
 */
package ro.ixsanix.restaurant.modules.datecsfpemulator;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.IdleThread;
import unnamed.PortSettings;
import unnamed.SerialReaderThread;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class Module implements DataProvider{
    /**
     * Set together with outputStream only after cpi.open succeeds, so a missing or busy port
     * leaves both null.
     */
    private InputStream inputStream;
    private OutputStream outputStream;

    public Module() {
    }

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        String serialbarcodeparams = AppUtils.lookupOrDefault("-datecsfpemulatorparams", args, "/dev/ttyUSB0=9600=8=1=0");
        // Strips the device directory before splitting, so the default becomes
        // "ttyUSB0=9600=8=1=0", and this stripped name is what portSettings.name and the dialogs
        // show.
        serialbarcodeparams = serialbarcodeparams.replace("/dev/", "");
        Logger.logDebug(this, "serialbarcodeparams : " + serialbarcodeparams);
        System.out.println("serialbarcodeparams : " + serialbarcodeparams);
        // portName=speed=dataBits=stopBits=parity
        Vector paramsItems = StringUtils.splitSorted(serialbarcodeparams, '=');

        boolean portFound = false;
        CommPortIdentifier cpi = null;
        // Indices 0 to 4 must all exist, and 1 to 4 must be integers. These reads sit outside any
        // try, so a short or non-numeric string throws to the caller before any port is touched.
        String commPort = (String) paramsItems.get(0);
        int BAUD_RATE = Integer.parseInt((String) paramsItems.get(1));
        int DATA_BITS = Integer.parseInt((String) paramsItems.get(2));
        int STOP_BITS = Integer.parseInt((String) paramsItems.get(3));
        int PARITY = Integer.parseInt((String) paramsItems.get(4));

        // If the name fails this check, the method returns at once, with no port opened and no
        // pause.
        if (Validators.correctString(commPort)) {
            Logger.logDebug(this, "initializing port: " + commPort);
            Enumeration commPorts = CommPortIdentifier.getPortIdentifiers();
            while (commPorts.hasMoreElements()) {
                cpi = (CommPortIdentifier) commPorts.nextElement();
                String out = commPort.replace("/dev/", "");
                String cpiName = cpi.getName();
                // Accepts the identifier name in any letter case, with or without the /dev/
                // prefix, and break keeps cpi on the match that is opened below. If nothing
                // matches, cpi is left on the last identifier, so portFound, not cpi, decides what
                // happens next.
                if (cpiName.equalsIgnoreCase(commPort) || cpiName.equalsIgnoreCase(out)) {
                    Logger.logDebug(this, "Found port: " + commPort);
                    portFound = true;
                    break;  //opresc la primul port gasit ca atare
                }
            }

            if (!portFound) {
                Logger.logDebug(this, "Port incorect: " + commPort);
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SerialBarCodeReader: port incorect : " + "\"" + commPort + "\"", UiStrings.nuPotContinua);
                return;
            } else {
                try {
                    PortSettings portSettings = new PortSettings();
                    portSettings.name = commPort;

                    portSettings.speed = BAUD_RATE;
                    portSettings.setDataBits(DATA_BITS);
                    portSettings.setStopBits(STOP_BITS);
                    portSettings.setParity(PARITY);

                    Logger.logInfo(AppUtils.class.getName(), ">>>>> Opening port: " + commPort);
                    // Waits up to 2000 ms for ownership, and a port held elsewhere raises
                    // PortInUseException, which the dialog below reports.
                    final SerialPort tmp_serialPort = (SerialPort) cpi.open("SerialBarCodeReader", 2000);
                    // The streams are taken before the parameters are applied, so the fields are
                    // already set if a later step throws.
                    inputStream = tmp_serialPort.getInputStream();
                    outputStream = tmp_serialPort.getOutputStream();

                    tmp_serialPort.setSerialPortParams(
                            portSettings.speed,
                            portSettings.getDataBits(),
                            portSettings.getStopBits(),
                            portSettings.getParity());

                    // RTS is dropped after configuring, and the log that follows reads the
                    // settings back from the port to show what it accepted.
                    tmp_serialPort.setRTS(false);
                    Logger.logInfo(this, "Setari port serial DUPA setParams : " +
                            "baudRate=" + tmp_serialPort.getBaudRate() +
                            " dataBits=" + tmp_serialPort.getDataBits() +
                            " stopBits=" + tmp_serialPort.getStopBits() +
                            " parity=" + tmp_serialPort.getParity());
                    // The reader receives this module, and the static getters below take a Module,
                    // so the streams stored above are reachable from it.
                    Thread readerThread = new SerialReaderThread(this);
                    readerThread.setName("ReaderThread");
                    readerThread.start();
                    //============ADD SECOND THREAD
                    Thread writerThread = new IdleThread();
                    writerThread.setName("WriterThread");
                    writerThread.start();

                } catch (PortInUseException ex) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SerialBarCodeReader: port ocupat : " + "\"" + commPort + "\"", UiStrings.nuPotContinua);
                } catch (Exception ex) {
                    Logger.logException(this, ex);
                } catch (Throwable ex) {
                    Logger.logError(this, ex);
                }
            }
            // Runs on the caller's thread after a successful or failed open, but not after a
            // missing port, so setParameters returns about two seconds later. An interrupt ends
            // the pause early.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static InputStream getInputStream(Module module) {
        return module.inputStream;
    }
    public static OutputStream getOutputStream(Module module) {
        return module.outputStream;
    }
}
