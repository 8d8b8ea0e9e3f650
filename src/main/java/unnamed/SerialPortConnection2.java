package unnamed;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.Enumeration;

import ro.prinezo.utils.noarch.Logger;

/**
 * Runs an EcrSession thread over a serial line. connect opens the port named in EcrConfig through
 * PureJavaComm or RXTX and stores its streams in the inherited fields. pollStatus reasserts DTR
 * when forceDtr is set, and shutdown stops the loop and closes the port. Pending receipts live in
 * a ReceiptQueue and feedback in a PersistentOrderList, each under a fixed file name.
 * ConnectionCallbacks relays session events to the receiptLog passed in. connect may be called
 * again, since each open path first closes the previous port and waits 3 seconds.
 */
public final class SerialPortConnection2 extends EcrSessionThread
{
    /**
     * Owner name given to open(). It is reported by getCurrentOwner in the port listing printed on
     * a later connect, and shown in the error dialogs.
     */
    private static String portOwnerName = "NewMP55SerialImpl";
    /**
     * Run by validateSerial; when it is unset, validateSerial fails with a warning.
     */
    public Task serialNumberInterface;
    private EcrConfig settings;
    /**
     * Each open path sets only its own handle; pollStatus and shutdown act on whichever handle is
     * non-null.
     */
    private SerialPort rxtxPort = null;
    private purejavacomm.SerialPort pureJavaPort = null;

    public SerialPortConnection2(PrinterEventListener receiptLog, EcrConfig settings, int minResistTime, int maxFailCount, int minMessagesCount, int devDelay, boolean developMode)
    {
        super(settings.shortTake, minResistTime, maxFailCount, devDelay, developMode);
        this.settings = settings;
        this.receiptLog = receiptLog;
        bonQueue = new ReceiptQueue("_datecs_gen1_persistent_product_list");
        // PersistentOrderList reads this file from the current directory right here, so stored
        // feedback entries exist before connect.
        bonStore = new PersistentOrderList("_datecs_gen1_persistent_feedback_list");
        // Created after receiptLog is assigned, because the callbacks read connection.receiptLog
        // when forwarding messages.
        listener = new ConnectionCallbacks(this);
    }

    @Override
    public boolean connect()
    {
        // Only PURE_JAVA and RXTX open a port; any other library falls through to return false.
        switch(settings.library) {
            case PURE_JAVA:
                return openPureJavaPort(settings);

            case RXTX:
                return openRxtxPort(settings);
        }
        return false;
    }

    @Override
    public void pollStatus()
    {
        // Reasserts DTR on every poll while forceDtr is set, on whichever port is open.
        if(settings.forceDtr) {
            if(pureJavaPort != null)
                pureJavaPort.setDTR(true);
            if(rxtxPort != null)
                rxtxPort.setDTR(true);
        }
    }

    /**
     * Deschide poarta seriala prin RXTX
     */
    private boolean openRxtxPort(EcrConfig settings)
    {
        String portName = settings.name;

        try {
            // A previous port is closed with errors ignored, then the thread sleeps 3 seconds
            // before looking the port up again; an interrupt only cuts the wait short.
            if(rxtxPort != null) {
                try {
                    rxtxPort.close();
                } catch(Exception e) {}
                try {
                    Thread.sleep(3000L);
                } catch(InterruptedException e) {}
            }
            rxtxPort = null;
            boolean portOk = false;
            CommPortIdentifier gnuId = null;
            Enumeration portList = CommPortIdentifier.getPortIdentifiers();
            // Every visible port is printed, and the search stops at the first whose name equals
            // the configured one, ignoring case.
            while(portList.hasMoreElements()) {
                gnuId = (CommPortIdentifier)portList.nextElement();
                System.out.println(new StringBuilder("port : name ").append(gnuId.getName()).append(" owner ").append(gnuId.getCurrentOwner()).append(" portType ").append(gnuId.getPortType()).append(" owned ").append(gnuId.isCurrentlyOwned()).toString());
                if(gnuId.getName().equalsIgnoreCase(portName)) {
                    Logger.logDebug(this, (new StringBuilder("Found port: ")).append(portName).toString());
                    portOk = true;
                    break;
                }
            }
            // With no match in the listing, the port is requested by its exact name. If that also
            // fails, an error dialog is shown and running is cleared as in shutdown.
            if(!portOk)
                try {
                    gnuId = CommPortIdentifier.getPortIdentifier(portName);
                } catch(NoSuchPortException e) {
                    Logger.logException(this, e);
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, portOwnerName + ": port incorect : \"" + portName + "\". Corectati si reporniti !!", UiStrings.nuPotContinua);
                    running = false;
                    return false;
                }
            // Waits up to 10000 ms for the port to become available; a PortInUseException lands in
            // the catch below.
            rxtxPort = (SerialPort)gnuId.open(portOwnerName, 10000);
            Integer flowControl = settings.flowControl;
            // A null flowControl leaves the port's current mode in place; the mode in effect is
            // read back and logged either way.
            if(flowControl != null)
                rxtxPort.setFlowControlMode(flowControl.intValue());
            int mode = rxtxPort.getFlowControlMode();
            listener.logMessage((new StringBuilder("FLOW CONTROL TYPE : ")).append(mode).toString());
            // Framing is always 8 data bits, 1 stop bit and no parity; only the speed comes from
            // the settings.
            rxtxPort.setSerialPortParams(settings.speed, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            rxtxPort.setRTS(settings.rts);
            // Sets the RXTX input buffer size to 10; the PureJavaComm path does not set it.
            rxtxPort.setInputBufferSize(10);

            // The streams are stored only after every setting succeeded, so a failed open leaves
            // the inherited fields as they were.
            inputStream = rxtxPort.getInputStream();
            outputStream = rxtxPort.getOutputStream();
            // One line with the port's actual signal and buffer state, read back after setup, is
            // printed and logged.
            String stat = (new StringBuilder("RXTX forceDTR : ")).append(settings.forceDtr).append(" : RecvTimeout ").append(rxtxPort.getReceiveTimeout()).append(" FLOW ").append(rxtxPort.getFlowControlMode()).append(" baudrate ").append(rxtxPort.getBaudRate()).append(" databits ").append(rxtxPort.getDataBits()).append(" parity ").append(rxtxPort.getParity()).append(" RTS ").append(rxtxPort.isRTS()).append(" CTS ").append(rxtxPort.isCTS()).append(" CD ").append(rxtxPort.isCD()).append(" DSR ").append(rxtxPort.isDSR()).append(" DTR ").append(rxtxPort.isDTR()).append(" RI ").append(rxtxPort.isRI()).append(" QueueInSize : ").append(rxtxPort.getInputBufferSize()).append(" QueueOutSize : ").append(rxtxPort.getOutputBufferSize()).toString();
            System.out.println(stat);
            Logger.logInfo(this, stat);
            return true;
        }
        catch(PortInUseException e) {
            Logger.logException(this, e);
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, (new StringBuilder(String.valueOf(portOwnerName))).append(": port ocupat : \"").append(portName).append("\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart").toString(), UiStrings.nuPotContinua);
            if(rxtxPort != null)
                rxtxPort.close();
        }
        catch(UnsupportedCommOperationException e) {
            Logger.logException(this, e);
            // Closes the port opened above when configuring it fails. Unlike a missing port, these
            // failures leave running unchanged, and the method returns false.
            if(rxtxPort != null)
                rxtxPort.close();
        }
        catch(IOException e) {
            Logger.logException(this, e);
            if(rxtxPort != null)
                rxtxPort.close();
        }
        return false;
    }

    /**
     * Deschide poarta seriala prin PureJavaComm; accepta numele si cu sau fara prefixul /dev/
     */
    private boolean openPureJavaPort(EcrConfig settings)
    {
        String portName = settings.name;
        // replace removes every "/dev/" occurrence, so "/dev/ttyUSB0" becomes "ttyUSB0". The
        // listing accepts either form, and the fallback lookup uses the short one.
        String shortName = portName.replace("/dev/", "");

        try {
            if(pureJavaPort != null) {
                try {
                    pureJavaPort.close();
                } catch(Exception e) {}
                try {
                    Thread.sleep(3000L);
                } catch(InterruptedException e) {}
            }
            pureJavaPort = null;
            boolean portOk = false;
            purejavacomm.CommPortIdentifier pureId = null;
            Enumeration portList = purejavacomm.CommPortIdentifier.getPortIdentifiers();
            while(portList.hasMoreElements()) {
                pureId = (purejavacomm.CommPortIdentifier)portList.nextElement();
                System.out.println(new StringBuilder("port : name ").append(pureId.getName()).append(" owner ").append(pureId.getCurrentOwner()).append(" portType ").append(pureId.getPortType()).append(" owned ").append(pureId.isCurrentlyOwned()).toString());
                String foundName = pureId.getName();
                // A port listed as "ttyUSB0" matches a configured "/dev/ttyUSB0" through
                // shortName.
                if(foundName.equalsIgnoreCase(portName) || foundName.equalsIgnoreCase(shortName)) {
                    Logger.logDebug(this, (new StringBuilder("Found port: ")).append(portName).toString());
                    portOk = true;
                    break;
                }
            }
            if(!portOk)
                try {
                    // Unlike the RXTX fallback, this lookup uses the name without the /dev/
                    // prefix.
                    pureId = purejavacomm.CommPortIdentifier.getPortIdentifier(shortName);
                } catch(purejavacomm.NoSuchPortException e) {
                    Logger.logException(this, e);
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, portOwnerName + ": port incorect : \"" + portName + "\". Corectati si reporniti !!", UiStrings.nuPotContinua);
                    running = false;
                    return false;
                }
            pureJavaPort = (purejavacomm.SerialPort)pureId.open(portOwnerName, 10000);
            Integer flowControl = settings.flowControl;
            if(flowControl != null)
                pureJavaPort.setFlowControlMode(flowControl.intValue());
            int mode = pureJavaPort.getFlowControlMode();
            listener.logMessage((new StringBuilder("FLOW CONTROL TYPE : ")).append(mode).toString());
            pureJavaPort.setSerialPortParams(settings.speed, purejavacomm.SerialPort.DATABITS_8, purejavacomm.SerialPort.STOPBITS_1, purejavacomm.SerialPort.PARITY_NONE);
            pureJavaPort.setRTS(settings.rts);

            // Stored only after setup succeeded, leaving the fields unchanged on failure.
            inputStream = pureJavaPort.getInputStream();
            outputStream = pureJavaPort.getOutputStream();
            String stat = (new StringBuilder("PUREJAVA : forceDTR : ")).append(settings.forceDtr).append(" RecvTimeout ").append(pureJavaPort.getReceiveTimeout()).append(" FLOW ").append(pureJavaPort.getFlowControlMode()).append(" baudrate ").append(pureJavaPort.getBaudRate()).append(" databits ").append(pureJavaPort.getDataBits()).append(" parity ").append(pureJavaPort.getParity()).append(" RTS ").append(pureJavaPort.isRTS()).append(" CTS ").append(pureJavaPort.isCTS()).append(" CD ").append(pureJavaPort.isCD()).append(" DSR ").append(pureJavaPort.isDSR()).append(" DTR ").append(pureJavaPort.isDTR()).append(" RI ").append(pureJavaPort.isRI()).append(" QueueInSize : ").append(pureJavaPort.getInputBufferSize()).append(" QueueOutSize : ").append(pureJavaPort.getOutputBufferSize()).toString();
            System.out.println(stat);
            Logger.logInfo(this, stat);
            return true;
        }
        catch(purejavacomm.PortInUseException e) {
            Logger.logException(this, e);
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, (new StringBuilder(String.valueOf(portOwnerName))).append(": port ocupat : \"").append(portName).append("\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart").toString(), UiStrings.nuPotContinua);
            if(pureJavaPort != null)
                pureJavaPort.close();
        }
        catch(purejavacomm.UnsupportedCommOperationException e) {
            Logger.logException(this, e);
            // As in the RXTX path, the port opened above is closed, running stays unchanged and
            // false is returned.
            if(pureJavaPort != null)
                pureJavaPort.close();
        }
        catch(IOException e) {
            Logger.logException(this, e);
            if(pureJavaPort != null)
                pureJavaPort.close();
        }
        return false;
    }

    /**
     * Ends the session loop and closes the open port, so that a new connection can open it.
     */
    public void shutdown()
    {
        // The fields keep their references after close. A later connect closes them again inside a
        // try that ignores failures, then waits 3 seconds.
        running = false;
        if(pureJavaPort != null)
            pureJavaPort.close();
        if(rxtxPort != null)
            rxtxPort.close();
    }

    @Override
    public boolean validateSerial()
    {
        if(serialNumberInterface != null) {
            // Returns true once execute has run, whatever the task did; its outcome is not
            // inspected.
            serialNumberInterface.execute();
            return true;
        }
        Logger.logWarning(this, "serialNumberInterface IS NULL");
        return false;
    }

}
