/*
 * Bundles the streams and port of an open cash-register link with a CommandWriter on the output
 * and a FrameReader on the input and port; close hands all three to CashRegisterDetector.closePort
 * and drops the references.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class CashRegisterConnection {
	CommandWriter writer;
	AbstractResponseReader reader;
	private InputStream input;
	private OutputStream output;
	private SerialPortAdapter handler;

	public CashRegisterConnection(InputStream input, OutputStream output, SerialPortAdapter port) {
		this.input = input;
		this.output = output;
		this.handler = port;
		this.writer = new CommandWriter(output, (byte) 0);
		this.reader = new FrameReader(input, port);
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
