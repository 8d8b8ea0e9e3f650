package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.IOException;
import java.io.OutputStream;

import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;

/**
 * Writes frames to the serial port of a SerialReaderThread2; shared by the reader's poll threads,
 * so one frame is written at a time. A write error asks the reader thread to reopen the port.
 */
public final class SerialPortWriter {
	private OutputStream out;
	private SerialReaderThread2 owner;

	public SerialPortWriter(SerialPort port, SerialReaderThread2 owner) throws IOException {
		this.out = port.getOutputStream();
		this.owner = owner;
	}

	public final synchronized void send(short[] data) {
		try {
			out.write(LoggerFactory$1.getBytes(data));
			out.flush();
		} catch (IOException e) {
			Logger.logException(this, e);
			owner.setRestartPending(true);
		}
	}
}
