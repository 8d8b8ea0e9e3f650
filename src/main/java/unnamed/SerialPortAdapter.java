/*
 * Common surface over the two serial libraries: setPort hands in the library's port object, the
 * other methods configure it, set RTS, return its streams and close it.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface SerialPortAdapter
{
    void enableReceiveTimeout(int timeout);

    void close();

    void setRts(boolean state);

    void setSerialPortParams(int mBaudRate, int dataBits, int stopBits, int parity);

    InputStream getInputStream();

    OutputStream getOutputStream();

    void setPort(Object port);
}
