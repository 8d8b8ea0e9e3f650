/*
 * Owns one serial port on its own thread, polling single bytes into a timestamped receive queue,
 * writing queued command bytes one per pass and sending a two-byte keep-alive every 30 seconds.
 * Other threads add commands with enqueueCommand and collect input with drainReceived. Each queue
 * has its own lock, so producers and consumers of one queue do not block the other queue.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public abstract class SerialTerminalThread extends Thread {
	/**
	 * Received bytes as TimestampedValue objects, guarded by dataLock.
	 */
	private Vector items = new Vector();
	/**
	 * Pending command bytes in send order, guarded by commandLock.
	 */
	private Vector commands = new Vector();
	private String portName;
	private InputStream input;
	private OutputStream output;

	private Object commandLock = new Object();
	private Object dataLock = new Object();

	public SerialTerminalThread(String portName) {
		this.portName = portName;
		// The thread starts here, before any subclass constructor body runs, so run() can begin
		// while subclass fields are still unset.
		start();
	}

	public final Vector drainReceived() {
		synchronized (dataLock) {
			// Copying and clearing under one lock hands each byte to exactly one caller, and no
			// byte added between the two steps is lost.
			Vector res = (Vector) items.clone();
			items.clear();
			return res;
		}
	}

	public final void enqueueCommand(Integer i) {
		synchronized (commandLock) {
			commands.add(i);
		}
	}

	@Override
	public void run() {
		SerialPort serialPort = null;
		// If portName fails this check, run returns at once without opening any port.
		if (Validators.correctString(portName)) {
			Logger.logDebug(this, "initializing port: " + portName);
			CommPortIdentifier port_id = null;
			boolean found = false;
			Enumeration<CommPortIdentifier> ids = CommPortIdentifier.getPortIdentifiers();
			while (ids.hasMoreElements()) {
				port_id = ids.nextElement();
				// Lets a name given as "/dev/ttyS0" match a port listed as "ttyS0", ignoring case.
				String shortPortName = portName.replace("/dev/", "");
				String current = port_id.getName();
				if (current.equalsIgnoreCase(portName) || current.equalsIgnoreCase(shortPortName)) {
					Logger.logDebug(this, "Found port: " + portName);
					found = true;
					break;
				}
			}

			if (!found) {
				Logger.logDebug(this, "Port incorect: " + portName);
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, "AbstractTerminal: port incorect : \"" + portName + "\"", UiStrings.nuPotContinua);
				return;
			}

			try {
				serialPort = (SerialPort) port_id.open("AbstractTerminal", 2000);

				input = serialPort.getInputStream();
				output = serialPort.getOutputStream();

				long lastPingTime = System.currentTimeMillis();
				long lastReadTime = System.currentTimeMillis();
				for (;;) {
					try {
						boolean working = false;

						// Only one byte is read per pass, but working is set, so a burst of bytes
						// is consumed on consecutive passes without sleeping.
						if (input.available() > 0) {
							int i = input.read();
							lastReadTime = System.currentTimeMillis();
							synchronized (dataLock) {
								TimestampedValue tv = new TimestampedValue();
								tv.time = lastReadTime;
								tv.number = i;
								items.add(tv);
							}
							Logger.logDebug(this, "Am citit: " + (char) i);
							working = true;
						} else if (lastReadTime + 1000 * 40 < System.currentTimeMillis()) {
							Logger.logWarning(this, "Read timeout. Verificati conexiunea cu terminalul.");
							lastReadTime = System.currentTimeMillis();
						}

						// Only this thread removes commands, so a queue seen as non-empty here
						// still has its head when the locked block takes it.
						if (commands.size() > 0) {
							synchronized (commandLock) {
								int cmd = ((Integer) commands.get(0)).intValue();
								try {
									output.write(cmd);
									Logger.logDebug(this, "Am scris: " + (char) cmd);
								} catch (IOException ex) {
									Logger.logException(this, ex);
								}
								// The command is removed even when its write failed, so a failed
								// byte is dropped rather than retried.
								commands.remove(0);
								working = true;
							}
						}

						// Bytes 200 and 201 are sent every 30 000 ms regardless of other traffic.
						if (lastPingTime + 30000 < System.currentTimeMillis()) {
							output.write(200);
							Logger.logDebug(this, "Am scris: È");
							output.write(201);
							Logger.logDebug(this, "Am scris: É");
							lastPingTime = System.currentTimeMillis();
						}

						// The loop sleeps 200 ms only on a pass that neither read nor wrote
						// anything.
						if (!working) {
							sleep(200);
						}
					} catch (IOException ex) {
						Logger.logException(this, ex);
						try {
							sleep(200);
						} catch (InterruptedException ie) {
							Logger.logError(this, ie);
						}
					} catch (Throwable t) {
						Logger.logError(this, t);
					}
				}
			} catch (PortInUseException e) {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, "AbstractTerminal: port ocupat : \"" + portName + "\"", UiStrings.nuPotContinua);
				return;
			} catch (Exception e) {
				Logger.logException(this, e);
			} finally {
				// serialPort is still null if open failed, so only a port that was actually opened
				// is closed.
				if (serialPort != null) {
					serialPort.close();
				}
				Logger.logDebug(this, "Am inchis portul: " + portName);
			}
		}
	}
}
