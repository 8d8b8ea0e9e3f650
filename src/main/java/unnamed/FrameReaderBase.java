/*
 * Holds the stream, serial port, listener and buffers shared by frame readers; subclasses decode
 * bytes through processBytes and release resources in close.
 */
package unnamed;

import java.io.InputStream;

import purejavacomm.SerialPort;

/*
	Reads data in from the serial port via the InputStream
 */
public abstract class FrameReaderBase
{
	protected final Crc16TableAlt frameParser = new Crc16TableAlt();

	protected byte[] readBuffer = new byte[8192];
	protected byte[] frameBuffer = new byte[4096];
	protected int bufferPos = 0;

	protected InputStream stream;
	protected SerialPort port;
	protected EcrListener  listener;

	public FrameReaderBase(InputStream stream, SerialPort port)
	{
		this.stream = stream;
		this.port   = port;
	}

	protected abstract void processBytes(byte[] buffer,int len);

	/**
	 * The listener stays null until this is called.
	 */
	public final void setListener(EcrListener el) { listener = el; }

	public abstract void close();
}
