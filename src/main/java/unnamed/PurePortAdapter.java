/*
 * Implements SerialPortAdapter over a purejavacomm SerialPort that setPort must supply before any
 * other call, since every method uses the port field. UnsupportedCommOperationException is wrapped
 * in PortException and IOException passed on as is, both thrown through sneakyThrow without being
 * declared. The input stream comes wrapped in a BufferedInputStream, and enableReceiveTimeout
 * prints the port settings to standard output before and after the change.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

public final class PurePortAdapter implements SerialPortAdapter
{
    private SerialPort port;

    @Override
    public final void enableReceiveTimeout(int timeout)
    {
        try
        {
            logPortState("Enable receive timeout BEFORE ");
            this.port.enableReceiveTimeout(timeout);
            logPortState("Enable receive timeout AFTER ");
        }
        catch (UnsupportedCommOperationException e)
        {
            PortException pe = new PortException();
            pe.pureJavaUnsupportedException = e;
            throw sneakyThrow(pe);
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
            PortException pe = new PortException();
            pe.pureJavaUnsupportedException = e;
            throw sneakyThrow(pe);
        }
    }

    @Override
    public final InputStream getInputStream()
    {
        try
        {
            // Each call builds a new BufferedInputStream, so bytes one wrapper has read ahead are
            // not seen through another.
            return new BufferedInputStream(this.port.getInputStream());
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
        // Anything that is not a purejavacomm SerialPort fails here with ClassCastException.
        this.port = (SerialPort) port;
    }

    private void logPortState(String prefix)
    {
        System.out.println(prefix +
            " RecvTimeout " + this.port.getReceiveTimeout() +
            " FLOW " + this.port.getFlowControlMode() +
            " baudrate " + this.port.getBaudRate() +
            " databits " + this.port.getDataBits() +
            " parity " + this.port.getParity() +
            " RTS " + this.port.isRTS() +
            " CTS " + this.port.isCTS() +
            " CD " + this.port.isCD() +
            " DSR " + this.port.isDSR() +
            " DTR " + this.port.isDTR() +
            " RI " + this.port.isRI()
        );
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Since T is erased, the cast checks nothing at run time and the exception leaves as
        // created; the method never returns, and its return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
