package unnamed;

import java.io.IOException;

import ro.ixsanix.restaurant.modules.afisajclientserial.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Scrie in serial
 */
public final class SerialWriter extends Thread {
    private String portName;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private long writeDelay;
    
    private Module module;

    /**
     * Constructor
     *
     * @param _module  modulul care detine portul si coada de mesaje
     * @param portName numele portului serial
     * @param baudRate baud rate
     * @param dataBits data bits
     * @param stopBits stop bits
     * @param parity   parity
     * @param writeDelay pauza la scriere in milisecunde
     */
    public SerialWriter(Module _module, String portName, int baudRate, int dataBits, int stopBits, int parity, long writeDelay) {
	super();
	this.module = _module;
	this.portName = portName;
	this.baudRate = baudRate;
	this.dataBits = dataBits;
	this.stopBits = stopBits;
	this.parity = parity;
	this.writeDelay = writeDelay;
    }

   
    /**
     * Executa firul de executie, trimitand pe rand toate sirurile din lista
     * de date.
     */
    @Override
    public final void run() {

	// Passed to openPort; it is true only while the last open attempt did not fail.
	boolean opened = true;
	while (true) {
	    try {
		// Each pass reopens the port when it is marked closed, then drains the message queue until
		// a write fails.
		if (Module.isPortOpened(module) == false) {
		    /**
		     * Intenteaza sa deschida portul, conform specificatiilor
		     */
		    if (Module.openPort(module, portName, baudRate, dataBits,
			    stopBits, parity, opened)) {
			/**
			 * Eticheteaza portul ca fiind deschis
			 */
			Module.setPortOpened(module, true);
			opened = true;
			Logger.logDebug(this, "initializat port: " + portName);
		    } else {
			/**
			 * Daca portul nu s-a putut deschide, se asteapta
			 * inainte de urmatoarea incercare de deschidere.
			 */
			opened = false;
			try {
			    // Waits three seconds between failed open attempts so the loop does not spin.
			    Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			continue;
		    }
		}
		/**
		 * Cat timp portul este deschis
		 */
		while (Module.isPortOpened(module)) {

		    /**
		     * procedura de trimitere a datelor
		     */
		    try {
			// Sends one queued message at a time, oldest first, then pauses writeDelay
			// milliseconds; an empty queue is polled every 100 ms.
			if (Module.getMessages(module).size() > 0) {
			    Module.getOutputStream(module).write(
					( (String) Module.getMessages(module).remove(0))
					.getBytes());
			    Module.getOutputStream(module).flush();
			    try {
				Thread.sleep(writeDelay);
			    } catch (InterruptedException e) {
			    }
			} else
			    Thread.sleep(100);
		    } catch (IOException e) {
			/**
			 * Daca s-a produs o eroare in procedura de trimitere,
			 * portul este marcat ca fiind inchis. In bucla
			 * exterioara se va face o noua deschidere a portului.
			 */
			Logger.logException(this, e);
			// Marking the port closed ends the inner loop, so the port is closed and reopened on
			// the next outer pass.
			Module.setPortOpened(module, false);
		    }
	    } // end while ( portOpened )

		/**
		 * Daca portul a fost inchis, portul serial este inchis
		 * inainte de o noua incercare de deschidere.
		 */
		if (Module.getSerialPort(module) != null) {
		    Module.getSerialPort(module).close();
		}

	    } catch (Throwable tr) {
		// Any other failure is printed and the loop retries, so this thread never ends.
		tr.printStackTrace();
	    }
	} // end ( while )
	
    }
}
