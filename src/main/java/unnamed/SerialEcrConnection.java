/*
 * Connects a FiscalPrinterThread2 to a fiscal printer over a serial port through PureJavaComm. The
 * constructor stores the port name, speed and callback, creates persistent queues whose names
 * include ecrId, and installs an EcrLogListener as the logger. connect releases any earlier port,
 * finds the port by name, opens it at the set speed with 8 data bits, 1 stop bit and parity 0, and
 * stores its streams in inherited fields. afterDiagnostic runs the handler task, if any.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

import ro.prinezo.utils.noarch.Logger;

public class SerialEcrConnection extends FiscalPrinterThread2 {

    private SerialPort port;
    protected String portName;
    /**
     * Passed as the owner name when opening the port, and shown in error dialogs.
     */
    private static String driverName = "Dp25SerialImpl";
    public PersistentOrderList feedbackStore;
    /**
     * Used unless the constructor receives a non-null speed.
     */
    private int baudRate = 38400;
    protected PrinterEventListener callback;
    /**
     * Run by afterDiagnostic only when non-null.
     */
    public Task handler;
    /**
     * Tags log lines and thread labels, and suffixes the persistent file names.
     */
    protected int ecrId = 0;

    /**
     * @param callback the callback to set
     */
    public final void setCallback(PrinterEventListener callback) {
        this.callback = callback;
    }

    /**
     * constructor
     *
     * @param comPortName
     * @param speed
     * @param outputReceiver
     * @param ecrId - WARNING: set it to 0 for SINGLE instance, values greater than 0 for multiple instances.
     */
    public SerialEcrConnection(String comPortName, Integer speed, PrinterEventListener outputReceiver, int ecrId) {

        this.ecrId = ecrId;
        this.callback = outputReceiver;

        portName = comPortName;

        if (speed != null) {
            baudRate = speed;
        }

        //these files need to be unique, otherwise two instances would overwrite each other's data on disk
        bonQueue = new ReceiptQueue("_datecs_gen3_persistent_product_list" + (ecrId > 0 ? "_" + ecrId : ""));
        feedbackStore = new PersistentOrderList("_datecs_gen3_persistent_feedback_list" + (ecrId > 0 ? "_" + ecrId : ""));
        // EcrLogListener reads ecrId and callback from this object each time it is called, so
        // later setCallback calls take effect.
        logger = new EcrLogListener(this);

    }

    @Override
    public boolean connect() {
        try {
            CommPortIdentifier portId = null;
            if (port != null) {
                // The earlier port is closed first; an interrupted wait is ignored and simply
                // shortens the 3-second pause.
                port.close();
                //wait 3 seconds for the port to be released

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }

            port = null;
            portId = null;

            boolean portFound = false;
            Enumeration en = CommPortIdentifier.getPortIdentifiers();
            // iterate through the ports.
            while (en.hasMoreElements()) {
                CommPortIdentifier currentPortIdentity = (CommPortIdentifier) en.nextElement();
                //compare the full name of the port, ignoring /dev/ if it is there.                                  
                System.out.println(new StringBuilder("ECRID : ").append(ecrId).append(" port : name ").append(currentPortIdentity.getName()).append(" owner ").append(currentPortIdentity.getCurrentOwner()).append(" portType ").append(currentPortIdentity.getPortType()).append(" owned ").append(currentPortIdentity.isCurrentlyOwned()).toString());
                // Stripping "/dev/" lets "/dev/ttyUSB0" match an enumerated "ttyUSB0" as well as
                // its full name, with case ignored.
                String simpleName = portName.replace("/dev/", "");
                String uglyName = currentPortIdentity.getName();
                if (uglyName.equalsIgnoreCase(portName) || uglyName.equalsIgnoreCase(simpleName)) {
                    Logger.logDebug(this, "Found port: " + portName);
                    portFound = true;
                    portId = currentPortIdentity;

                    break;
                }
            }
            //if enumeration did not find the port, ask the driver for it directly.
            if (!portFound) {
                try {
                    // The direct lookup is the fallback; if it fails, a dialog is shown and
                    // connect returns false.
                    portId = CommPortIdentifier.getPortIdentifier(portName);

                } catch (NoSuchPortException e) {
                    Logger.logException(this, e);
                    DialogUtils.showMessageInFrame(UiUtils.mainFrame, driverName + ": port incorect : \"" + portName + "\". Corectati si APOI apasati OK!!", UiStrings.nuPotContinua);
                    return false;
                }
            }
            PortSettings ps = new PortSettings();
            ps.name = portName;
            ps.speed = baudRate;
            ps.setDataBits(8);
            ps.setStopBits(1);
            ps.setParity(0);               

            //open port, default timeout 10s
            port = (SerialPort) portId.open(driverName, 10000);

            port.setSerialPortParams(ps.speed, ps.getDataBits(), ps.getStopBits(), ps.getParity());

            // Streams are stored only after the parameters are set, so a failed setup never
            // exposes a half-configured port.
            input = port.getInputStream();
            output = port.getOutputStream();

            return true;

        } catch (PortInUseException e) {
            DialogUtils.showMessageInFrame(UiUtils.mainFrame, driverName + " ECRID : " + ecrId + " : port ocupat : \"" + portName + "\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart", UiStrings.nuPotContinua);
            if (port != null) {
                port.close();
            }
        } catch (UnsupportedCommOperationException e) {
            Logger.logException(this, e);
            if (port != null) {
                port.close();
            }
        } catch (IOException e) {
            Logger.logException(this, e);
            if (port != null) {
                port.close();
            }
        }
        // Reached after any caught exception; the port is closed but the field keeps its
        // reference.
        return false;
    }

    @Override
    public final void afterDiagnostic() {
        if (handler != null) {
            String pendingText = FiscalUtils.pendingText;
            handler.execute();
        }
    }

    @Override
    public final String getThreadLabel() {
        // Includes ecrId so threads of several instances can be told apart, for example
        // "unnamed.SerialEcrConnection ECRID : 1".
        return getClass().getName() + " ECRID : " + ecrId;
    }
}
