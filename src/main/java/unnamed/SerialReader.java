/*
 * Serial connection that, once its port is open, wraps the output in an EcrConnection and the
 * input in a SerialProtocolImpl frame reader with a ReaderListener. It then starts a
 * ReadLoopThread. The running flag is shared with that thread, and close clears it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import purejavacomm.NoSuchPortException;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

public final class SerialReader extends SerialPortConnection3 {
	
	SaleOperations operations;
	boolean running = true;
	
	public SerialReader(String portName, int speed, SaleOperations operations) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, IOException {
		super(portName, speed);
		this.operations = operations;
		// Called only after operations is assigned, so the listener can reach it; the constructor
		// returns with the read thread already started.
		super.start2();
	}
	
	@Override
	public final void close() {
		// Cleared before the streams close, so the loop stops at its next check instead of
		// starting another pass.
		this.running = false;
		super.close();
	}
	
	@Override
	protected final void onPortOpened(final InputStream input, final OutputStream output, final SerialPort port) {
		// The same connection feeds both the listener and the read thread, so both write to one
		// output stream.
		EcrConnection connection = new EcrConnection(output);
		FrameReaderBase theBoss;
		theBoss = new SerialProtocolImpl(input, port);
		theBoss.setListener(new ReaderListener(this, connection));
		ReadLoopThread thread;
		thread = new ReadLoopThread(this, connection, theBoss);
		thread.start();
	}
}
