/*
 * Implements SerialPortAdapter over a gnu.io SerialPort that setPort must supply first. Unlike
 * PurePortAdapter it hands out the port's input stream unwrapped and logs nothing;
 * UnsupportedCommOperationException leaves wrapped in PortException and IOException unchanged,
 * both through sneakyThrow without being declared.
 */
package unnamed;

import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RxtxPortAdapter implements SerialPortAdapter
{
    private SerialPort port;

    @Override
    public final void enableReceiveTimeout(int timeout)
    {
        try
        {
            this.port.enableReceiveTimeout(timeout);
        }
        catch (UnsupportedCommOperationException e)
        {
            PortException rte = new PortException();
            rte.rxtxUnsupportedException = e;
            throw sneakyThrow(rte);
        }
    }

    @Override
    public final void close()
    {
        this.port.close();
    }

    @Override
    public final void setRts(boolean state)
    {
        this.port.setRTS(state);
    }

    @Override
    public final void setSerialPortParams(int mBaudRate, int dataBits, int stopBits, int parity)
    {
        try
        {
            this.port.setSerialPortParams(mBaudRate, dataBits, stopBits, parity);
        }
        catch (UnsupportedCommOperationException e)
        {
            PortException rte = new PortException();
            rte.rxtxUnsupportedException = e;
            throw sneakyThrow(rte);
        }
    }

    @Override
    public final InputStream getInputStream()
    {
        try
        {
            return this.port.getInputStream();
        }
        catch (IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final OutputStream getOutputStream()
    {
        try
        {
            return this.port.getOutputStream();
        }
        catch (IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void setPort(Object port)
    {
        // Anything that is not a gnu.io SerialPort fails here with ClassCastException.
        this.port = ((SerialPort) port);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The erased cast checks nothing, so the original exception is thrown and the method never
        // returns.
        throw (T) thrown;
    }
}
