/*
 * Opens a named serial port through purejavacomm and hands its streams to a subclass. The
 * constructor stores the name and speed, then openPort scans every port identifier for a serial
 * port with that exact name. It opens the match, sets RTS low, and sets 8 data bits, 1 stop bit
 * and no parity at the given speed. Subclasses call start2 to receive the streams in onPortOpened;
 * close releases each resource on its own.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Clasa care se ocupa cu citirile de la portul serial
 ********************************************************************/
public abstract class SerialPortConnection3 {
	
	private SerialSettings settings = new SerialSettings();
	private SerialPort port;
	private InputStream input;
	private OutputStream output;
	
	public SerialPortConnection3(String portName, int speed) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, IOException {
		super();
		this.settings.portName = portName;
		this.settings.speed = speed;
		// Runs inside the superclass constructor, before any subclass field is assigned;
		// SerialReader therefore calls start2 itself, after setting its own fields.
		this.openPort();
	}
	
	private void openPort() throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, IOException {
		String portName = settings.portName;
		Logger.logInfo(this, "requesting port: " + settings.portName + ", speed = " + settings.speed);
		// A null name is logged and then rejected before any port is scanned.
		if(portName == null) {
			throw new NullPointerException();
		}
		Enumeration ports = CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier identifier;
		while(ports.hasMoreElements()) {
			identifier = (CommPortIdentifier) ports.nextElement();
			// Only ports whose type equals settings.portType (1 by default) are compared, and the
			// name match is case-sensitive.
			if(identifier.getPortType() == settings.portType) {
				if(identifier.getName().equals(portName)) {
					Logger.logInfo(this, "Found port: " + portName);
					// Waits up to 2000 ms for the port; if another owner keeps it, open throws
					// PortInUseException.
					port = (SerialPort) identifier.open("CasaDeMarkatReader", 2000);
					boolean configured = false;
					// The configured flag and the finally block make a failure in any step close
					// whatever is already open, while the exception still propagates.
					try {
						port.setRTS(false);
						input = port.getInputStream();
						output = port.getOutputStream();
						port.setSerialPortParams(settings.speed, settings.dataBits,
												 settings.stopBits, SerialPort.PARITY_NONE);
						configured = true;
					} finally {
						if(!configured) {
							close();
						}
					}
					Logger.logInfo(this, "Initializare port corecta");
					// Stops at the first match, so any later port with the same name is ignored.
					return;
				}
			}
		}
		Logger.logError(this, "port indisponibil");
		// Reached when no serial port matched the name, including when the enumeration is empty.
		throw new NoSuchPortException();
	}
	
	/**
	 * Passes the current input, output and port to the subclass; after close these are null.
	 */
	public final void start2() {
		onPortOpened(input, output, port);
	}
	
	protected abstract void onPortOpened(InputStream input, OutputStream output, SerialPort port);
	
	/**
	 * Each resource sits in its own try, so a failure on one does not skip the others. The fields
	 * are nulled in finally, so a second call does nothing.
	 */
	public void close() {
		try {
			if(input != null) {
				input.close();
			}
		} catch(Throwable e) {
			Logger.logError(this, e);
		} finally {
			input = null;
		}
		try {
			if(output != null) {
				output.close();
			}
		} catch(Throwable e) {
			Logger.logError(this, e);
		} finally {
			output = null;
		}
		try {
			if(port != null) {
				port.close();
			}
		} catch(Throwable e) {
			Logger.logError(this, e);
		} finally {
			port = null;
		}
	}
	
}
