/*
 * Keeps one serial port open for the module and drains the module's shared line queue to the
 * port's output stream. The outer loop opens the port with the stored settings whenever the module
 * is not active, retrying every 3 seconds. The inner loop writes one queued line at a time while
 * the module stays active. An IOException marks the module inactive, which ends the inner loop,
 * closes the port and sends control back to reopening.
 */
package unnamed;

import java.io.IOException;

import ro.ixsanix.restaurant.modules.userlogserial.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Writes queued lines to a serial port, reopening the port when it fails
 * 
 */
public final class SerialWriterThread extends Thread {

    private String portName;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private long delayMillis;

    private Module module;

    public SerialWriterThread(Module module, String portName, int baudRate, int dataBits, int stopBits, int parity, long delayMillis) {
        super();
        this.module = module;
        this.portName = portName;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        //
        // write queued lines to the port, sleeping delayMillis after each one
        //
        boolean firstInit = true;
        while (true) {
            try {
                if (!Module.isActive(module)) {

                    if (!Module.openPortFor(module, portName, baudRate, dataBits, stopBits, parity, firstInit)) {
                        firstInit = false;
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    // Reset so that the first reopen after a later failure is again passed true.
                    firstInit = true;
                    Module.setActive(module, true);
                    Logger.logDebug(this, "initializat port: " + portName);
                }

                // the serial port is open

                while (Module.isActive(module)) {
                    try {
                        if (Module.getQueue(module).size() > 0) {
                            // Removes from the head, so lines go out in the order they were
                            // queued.
                            String line = (String) Module.getQueue(module).remove(0);
                            // getBytes with no argument encodes with the platform default charset.
                            final byte[] lineBytes = line.getBytes();
                            Module.getOutputStream(module).write(lineBytes);
                            Module.getOutputStream(module).flush();
                            try {
                                Thread.sleep(delayMillis);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            // Polls every 100 ms when the queue is empty. An InterruptedException
                            // here is not an IOException, so the outer handler logs it and the
                            // loop re-enters without closing the port.
                            Thread.sleep(100);
                        }
                    } catch (IOException e) {
                        Logger.logException(this, e);
                        Module.setActive(module, false);
                    }
                } // while module active

                //
                // writing failed: close the port so it is opened again
                //
                if (Module.getSerialPort(module) != null) {
                    Module.getSerialPort(module).close();
                }
            } catch (Throwable e1) {
                Logger.logError(this, e1);
            }
        }
    }
}
