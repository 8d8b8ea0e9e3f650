package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.SwingUtilities;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

import ro.ixsanix.restaurant.modules.serialbarcodereader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Reads bar codes from a serial scanner and types each one, followed by Enter, into the component
 * that has the keyboard focus, as a keyboard scanner would. A code ends at a carriage return or
 * line feed; the filtered characters are dropped from it. The port is opened with the given baud
 * rate, data bits, stop bits and parity (a "9600=8=1=0" setting is 8 data bits, 1 stop bit, no
 * parity), and opened again ten seconds after an error.
 */
public final class BarcodeReaderThread extends Thread {
    private Module module;
    private String portName;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private Vector filteredChars;

    public BarcodeReaderThread(Module module, String portName, int baudRate, int dataBits, int stopBits, int parity,
            Vector filteredChars) {
        this.module = module;
        this.portName = portName;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        this.filteredChars = filteredChars;
    }

    @Override
    public final void run() {
        while (true) {
            SerialPort port = null;
            try {
                CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
                port = (SerialPort) portId.open("SerialBarcodeReader", 5000);
                port.setSerialPortParams(baudRate, dataBits, stopBits, parity);
                InputStream in = Module.setInputStream(module, port.getInputStream());
                StringBuilder code = new StringBuilder();
                int b;
                while ((b = in.read()) != -1) {
                    char ch = (char) b;
                    if (ch == '\r' || ch == '\n') {
                        if (code.length() > 0) {
                            final String read = code.toString();
                            code.setLength(0);
                            Logger.logDebug(this, "Barcode read : " + read);
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    typeIntoFocusOwner(read);
                                }
                            });
                        }
                    } else if (!filteredChars.contains(String.valueOf(ch))) {
                        code.append(ch);
                    }
                }
            } catch (Exception e) {
                Logger.logException(this, e);
            } finally {
                if (port != null) {
                    port.close();
                }
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Sends the code as typed characters and then an Enter key to the focused component.
     */
    static void typeIntoFocusOwner(String code) {
        Component target = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (target == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < code.length(); i++) {
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, code.charAt(i)));
        }
        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ENTER, '\n'));
        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, '\n'));
        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ENTER, '\n'));
    }
}
