/*
 * Base for port readers: holds the input stream, a fair lock that serializes stream access with
 * PortSession.close, and the closed flag that close sets. Subclasses implement read(timeout);
 * flushInput discards bytes already available.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;

public abstract class PortReader 
{
	protected final ReentrantLock lock = new ReentrantLock(true);
	/**
	 * Package-private so PortSession.close can set it; once true, flushInput leaves the stream
	 * alone.
	 */
	boolean closed = false;
	public ConsoleLogger2 log;
	
	protected InputStream inputStream;
	
	public PortReader(InputStream inputStream,SerialPort port)
	{
		// port is only checked for null and is not kept.
		if ((inputStream == null)||(port == null)) throw new NullPointerException();
		this.inputStream = inputStream;
	}

	public void flushInput()
    {
        lock.lock();
        try
        {
        	if(! closed)
        	{
        		int available = inputStream.available();
        		if( available > 0) inputStream.skip(available);
        	}
        }
        catch (java.io.IOException sio)
        {
            // Errors are logged, not thrown, so a flush never fails its caller.
            if (log == null)Logger.logVerbose(this, "Exception: " + sio.getMessage());
            else                    	     log.logException(sio);
        }finally {
            lock.unlock();
        }
    }

    public final void logMessage(String message)
	{
		if (log == null) Logger.logVerbose(this, message);
		else             log.writeLine(message);
	}
	public final ReentrantLock getLock()
	{
		return lock;
	}

    public   abstract Object read(int timeout)throws IOException;


}
