/*
 * Sends user events out over a serial port. setParameters parses the port settings and a display
 * time, starts a SerialWriterThread that is handed this module, and registers a SerialLogListener
 * with AccessManager. The port, its output stream, a queue of strings and an active flag live in
 * this instance. Code outside the class reaches them only through the static accessors, so the
 * thread and the listener share them through the module. The port and the stream stay null until
 * openPortFor succeeds.
 */
package ro.ixsanix.restaurant.modules.userlogserial;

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

import unnamed.AccessManager;
import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.PortSettings;
import unnamed.SerialLogListener;
import unnamed.SerialWriterThread;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.UiUtils;

/**
 * Modul care trimite pe un port serial evenimentele utilizatorilor.
 * Exemplu de parametri:
 * -showtimemillis 3000 -userlogserialparams /dev/ttyS0=9600=8=1=0
 */
public class Module implements DataProvider
{
    /**
     * Output stream of the opened port; null until openPort has opened one.
     */
    private OutputStream os;

    private SerialPort serialPort = null;

    /**
     * Changed only through setActive and read through isActive.
     */
    private boolean active = false;
    /**
     * Handed out through getQueue as this same Vector instance, not a copy.
     */
    private Vector<String> queue = new Vector<>();

    @Override
    public Collection getItems() {return null;}

    @Override
    public void setParameters(String[] params, Hashtable objects)
    {
        // parametrii serial
        String pr = AppUtils.lookupOrDefault("-userlogserialparams", params, "/dev/ttyS0=9600=8=1=0").replace("/dev/", "");

        // parmetrii de functionare
        String mills = AppUtils.lookupOrDefault("-showtimemillis", params, "1000");
        // A non-numeric -showtimemillis makes Long.parseLong throw NumberFormatException, so
        // setParameters stops before any thread starts.
        long millis = Long.parseLong(mills);

        Logger.logDebug(this, "userlogserialparams : " + pr + " millis : " + millis);
        System.out.println("userlogserialparams : " + pr + " millis : " + millis);

        // With the default value the /dev/ prefix is already gone, leaving ttyS0=9600=8=1=0, read
        // below by position as port, bitrate, data bits, stop bits and parity; fewer than five
        // fields make Vector.get throw.
        Vector v = StringUtils.splitSorted(pr, '=');
        String portname = (String)v.get(0);
        if(!Validators.correctString(portname))
        {
            Logger.logError(this, "Port serial incorect!!");
            StringUtils.abort();
        }
        int bitrate = Integer.parseInt((String)v.get(1));
        int databits = Integer.parseInt((String)v.get(2));
        int stopbits = Integer.parseInt((String)v.get(3));
        int parity = Integer.parseInt((String)v.get(4));

        // porneste thread-ul care lucreaza cu portul serial
        Thread th = new SerialWriterThread(this, portname, bitrate, databits, stopbits, parity, millis);
        // The thread gets this module and every parsed value, and is named so it can be told apart
        // from other threads.
        th.setName("UserLogSerial");
        th.start();

        // adaug un listener in AccessManager
        AccessManager.getInstance().listeners.add(new SerialLogListener(this));
    }


    /**
     * Deschide un port serial
     */
    private boolean openPort(String portname, int bitrate, int databits, int stopbits, int parity, boolean showalert)
    {
        // Returns true only when the port is found, opened and configured; a port held by another
        // owner, or any other exception, is logged and yields false.
        try
        {
            boolean foundporiIndent = false;

            CommPortIdentifier portId = null;
            Enumeration en = CommPortIdentifier.getPortIdentifiers();
            while (en.hasMoreElements())
            {
                portId = (CommPortIdentifier) en.nextElement();
                // The given name and the name without /dev/ are both compared case-insensitively,
                // so /dev/ttyS0 and ttyS0 match the same identifier.
                String portname2 = portname.replace("/dev/", "");
                String foundname = portId.getName();
                if(foundname.equalsIgnoreCase(portname) || foundname.equalsIgnoreCase(portname2)){
                    Logger.logDebug(this, "Found port: " + portname);
                    foundporiIndent = true;
                    break;
                }
            }
            // portId is used only when the loop broke on a match; otherwise it holds the last
            // enumerated port and the method returns here.
            if(!foundporiIndent)
            {
                // The dialog appears only when showalert is true; the debug line is logged either
                // way.
                if(showalert)
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "UserLogSerial: port incorect : \"" + portname + "\"", UiStrings.nuPotContinua);

                Logger.logDebug(this, "Port incorect: " + portname);
                return false;
            }

            PortSettings settings = new PortSettings();
            settings.name = portname;
            settings.speed = bitrate;
            settings.setDataBits(databits);
            settings.setStopBits(stopbits);
            settings.setParity(parity);

            Logger.logInfo(AppUtils.class.getName(), ">>>>> Opening port: " + portname);
            // Waits up to 2000 ms for the port to become free, with UserLogSerial as owner name.
            serialPort = (SerialPort) portId.open("UserLogSerial", 2000);
            os = serialPort.getOutputStream();
            serialPort.setSerialPortParams(settings.speed, settings.getDataBits(), settings.getStopBits(), settings.getParity());

            // The values are read back from the port, so the log shows what the driver actually
            // applied.
            Logger.logInfo(this, "Setari port serial DUPA setParams : baudRate=" + serialPort.getBaudRate() + " dataBits=" + serialPort.getDataBits() + " stopBits=" + serialPort.getStopBits() + " parity=" + serialPort.getParity());

            return true;
        }
        catch(PortInUseException ex)
        {
            Logger.logError(this, "UserLogSerial: port ocupat : \"" + portname + "\"");
        }
        catch(Exception ex){
            Logger.logException(this, ex);
        }
        return false;
    }

    public static boolean isActive(Module mod)
    {
        return mod.active;
    }

    /**
     * Static wrapper that lets other classes run the private openPort for a given module.
     */
    public static boolean openPortFor(Module mod, String portname, int bitrate, int databits, int stopbits, int parity, boolean showalert)
    {
        return mod.openPort(portname, bitrate, databits, stopbits, parity, showalert);
    }

    /**
     * Returns the value it stores, so setActive(m, false) yields false.
     */
    public static boolean setActive(Module mod, boolean act)
    {
        mod.active = act;
        return act;
    }

    /**
     * Returns the module's own queue, so an addition by one caller is seen by every other holder.
     */
    public static Vector getQueue(Module mod)
    {
        return mod.queue;
    }

    public static OutputStream getOutputStream(Module mod)
    {
        return mod.os;
    }

    public static SerialPort getSerialPort(Module mod)
    {
       return mod.serialPort;
    }
}
