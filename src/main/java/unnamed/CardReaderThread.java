package unnamed;

import java.io.InputStream;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

import ro.ixsanix.restaurant.modules.serialcardreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Reads card codes from a serial card reader and hands each one to the module's listeners of event
 * 701, as the other card readers do. A code ends at a carriage return or line feed; the ignored
 * values (such as the STX and ETX framing characters) are dropped from it. The port is opened with
 * the given baud rate, data bits, stop bits and parity (a "9600=8=1=0" setting is 8 data bits, 1
 * stop bit, no parity), and opened again ten seconds after an error.
 */
public final class CardReaderThread extends Thread {
	private Module module;
	private String portName;
	private int baudRate;
	private int dataBits;
	private int stopBits;
	private int parity;
	private Vector ignoredValues;

	public CardReaderThread(Module module, String portName, int baudRate, int dataBits, int stopBits, int parity,
			Vector ignoredValues) {
		this.module = module;
		this.portName = portName;
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
		this.ignoredValues = ignoredValues;
	}

	@Override
	public final void run() {
		while (true) {
			SerialPort port = null;
			try {
				CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
				port = (SerialPort) portId.open("SerialCardReader", 5000);
				port.setSerialPortParams(baudRate, dataBits, stopBits, parity);
				InputStream in = Module.setInputStream(module, port.getInputStream());
				StringBuilder code = new StringBuilder();
				int b;
				while ((b = in.read()) != -1) {
					char ch = (char) b;
					if (ch == '\r' || ch == '\n') {
						if (code.length() > 0) {
							String read = code.toString();
							code.setLength(0);
							Logger.logDebug(this, "Card read : " + read);
							module.notifyObjectListeners(701, read);
						}
					} else if (!ignoredValues.contains(String.valueOf(ch))) {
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
}
