package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

import ro.ixsanix.restaurant.modules.scale.Module;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Keeps the serial connection of the scale module: opens the port given as
 * "port=baud=databits=stopbits=parity" (e.g. ttyS0=9600=8=1=0), reads the scale's messages line by
 * line and passes each stable weight to the module's observers (QuantityListener). When the port
 * can't be opened or fails, it tries again after ten seconds.
 */
public final class ScaleConnectionThread extends Thread {
	private Module module;
	private String params;
	private String protocol;

	public ScaleConnectionThread(Module module, String params, String protocol) {
		this.module = module;
		this.params = params;
		this.protocol = protocol;
		setDaemon(true);
	}

	@Override
	public final void run() {
		Vector<String> tokens = StringUtils.split(params, '=');
		String portName = tokens.size() > 0 ? tokens.get(0) : "ttyS0";
		int baud = number(tokens, 1, 9600);
		int dataBits = number(tokens, 2, 8);
		int stopBits = number(tokens, 3, 1);
		int parity = number(tokens, 4, 0);
		Logger.logDebug(this, "scale " + protocol + " on " + portName + " " + baud + "," + dataBits + "," + stopBits + "," + parity);
		while (true) {
			SerialPort port = null;
			try {
				port = (SerialPort) CommPortIdentifier.getPortIdentifier(portName).open("ScaleThread", 5000);
				port.setSerialPortParams(baud, dataBits, stopBits, parity);
				InputStream in = port.getInputStream();
				OutputStream out = port.getOutputStream();
				synchronized (Module.getReadLock(module)) {
					Module.setInputStream(module, in);
				}
				synchronized (Module.getWriteLock(module)) {
					Module.setOutputStream(module, out);
				}
				Module.setRunning(module, true);
				readMessages(in);
			} catch (Exception e) {
				Logger.logException(this, e);
			} finally {
				Module.setRunning(module, false);
				if (port != null) {
					port.close();
				}
			}
			try {
				sleep(10000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static int number(Vector<String> tokens, int index, int dfl) {
		if (tokens.size() > index && Validators.correctInteger(tokens.get(index).trim())) {
			return Integer.parseInt(tokens.get(index).trim());
		}
		return dfl;
	}

	/** Reads lines until the stream ends or fails. */
	private void readMessages(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int b;
		while ((b = in.read()) != -1) {
			if (b == '\r' || b == '\n') {
				if (line.length() > 0) {
					onLine(line.toString());
					line.setLength(0);
				}
			} else {
				line.append((char) b);
			}
		}
	}

	private void onLine(String text) {
		ScaleMessage message = ScaleMessage.parse(text);
		if (message == null) {
			return;
		}
		synchronized (Module.getReadLock(module)) {
			Module.setReader(module, message);
		}
		if (!message.stable || !Module.isAvailable(module)) {
			return;
		}
		for (Object observer : Module.getObservers(module)) {
			if (observer instanceof QuantityListener) {
				((QuantityListener) observer).onWeight(message.weight);
			}
		}
	}
}
