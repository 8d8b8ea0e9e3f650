package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class CashRegisterConnection {
	CommandWriter writer;
	AbstractResponseReader reader;
	private InputStream input;
	private OutputStream output;
	private SerialPortAdapter handler;

	public CashRegisterConnection(InputStream i, OutputStream o, SerialPortAdapter port) {
		this.input = i;
		this.output = o;
		this.handler = port;
		this.writer = new CommandWriter(o, (byte) 0);
		this.reader = new FrameReader(i, port);
	}

	/**
	 * Closes the port
	 */
	public final synchronized void close() {
		CashRegisterDetector.closePort(input, output, handler);
		this.input = null;
		this.output = null;
		this.handler = null;
	}
}
