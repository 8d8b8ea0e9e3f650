/*
 * Base for readers that take bytes from an InputStream on behalf of a SerialPortAdapter.
 * Subclasses supply processBytes, readResponse, countAvailable and stop, while the shared buffer,
 * tempBuffer and bytesBuffered fields hold incoming data across calls. Log output goes to the
 * package-private CommandListener when one is set, otherwise to the static Logger.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import ro.prinezo.utils.noarch.Logger;

public abstract class AbstractResponseReader
{
    protected InputStream input;
    protected SerialPortAdapter handler;
    protected ResponseQueue listener;

    public AbstractResponseReader(InputStream input, SerialPortAdapter handler)
    {
        new Crc16();
        // 8192 bytes for accumulated data and 4096 for a scratch read; bytesBuffered starts at 0,
        // so the buffer counts as empty until a subclass fills it.
        buffer = new byte[8192];
        tempBuffer = new byte[0x1000];
        bytesBuffered = 0;
        this.input = input;
        this.handler = handler;
    }
    /** 
     * Sends an information message to logger
     * @param message message describing the info
     */
    public final void logMessage(String message)
    {
        if(logger==null)
            Logger.logDebug(this, message);
        else
    	logger.logMessage(this, message);
    }
    /** 
     * Sends an exception to logger
     * @param e the exception encountered
     */
    public final void logException(Exception e)
    {
        // Without a CommandListener only e.toString() reaches the log, at warning level, so the
        // stack trace is not passed on.
        if(logger==null)
            Logger.logWarning(this, e.toString());
        else
    	logger.logException(this, e);
    }
    protected abstract void processBytes(byte buffer[], int bytesInBuffer);

    protected void handleEvent(ReaderEvent event)
    {
    }

    public final void setListener(ResponseQueue listener)
    {
        this.listener = listener;
    }

    public abstract ArrivedMessage readResponse(int i)
        throws IOException;

    public abstract void stop();

    public abstract int countAvailable();

    CommandListener logger;
    protected byte buffer[];
    protected byte tempBuffer[];
    protected int bytesBuffered;
}
