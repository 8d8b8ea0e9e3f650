/*
 * Owns one open serial port with its streams and the reader and writer the factory builds for it.
 * close marks the reader closed, drops reader and writer, closes both streams, then closes the
 * port under the reader's lock so it waits for any read holding that lock.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import purejavacomm.SerialPort;

public final class PortSession 
{
	private InputStream inputStream;
	private OutputStream outputStream;
	private SerialPort port;
	PortParams params;
	PortWriter writer;
	PortReader reader;

	public PortSession(InputStream inputStream, OutputStream outputStream, SerialPort port, PortParams params, PortStreamFactory factory)
	{
		if ((inputStream == null)||(outputStream == null)||(port == null)||(params == null))
			throw new NullPointerException();
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		this.port = port;
		this.params = params;
		// With no factory, reader and writer stay null.
		if (factory != null)
		{
			this.writer = factory.createWriter(port,outputStream);
			this.reader = factory.createReader(port,inputStream);
		}
	}

	public final synchronized void close()
	{
		ReentrantLock lock = null;
		if (reader != null)
		{
			reader.closed = true;
			lock = reader.getLock();
			reader = null;
		}
		if (writer != null)
		{
			writer = null;
		}
		SerialPortUtils.closeQuietly(inputStream, outputStream, port,lock);
		inputStream = null;
		outputStream = null;
		port = null;
	}


}
