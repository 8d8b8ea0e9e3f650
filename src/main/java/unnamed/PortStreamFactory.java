/*
 * Creates the reader and writer for a newly opened port; PortSession calls createWriter, then
 * createReader.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import purejavacomm.SerialPort;

public interface PortStreamFactory
{
		public PortReader createReader(SerialPort serialPort, InputStream inputStream);
		public PortWriter createWriter(SerialPort serialPort, OutputStream outputStream);
}
