/*
 * Turns raw serial input into queued message objects. read(timeout) pulls bytes under the shared
 * lock and hands each chunk to the subclass's onData, which can queue parsed results through
 * pushPending. read then returns the oldest queued object, or null once the deadline passes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import purejavacomm.SerialPort;

public abstract  class BufferedPortReader extends PortReader 
{
    
    public BufferedPortReader(InputStream inputStream,SerialPort port)
    {
        super(inputStream, port);

        try {
            // A short receive timeout lets inputStream.read return when no data arrives, so
            // readWithTimeout can recheck its deadline and the closed flag instead of blocking.
            port.enableReceiveTimeout(5);
        }catch(Exception ueex)
		{
			ueex.printStackTrace();
			throw new RuntimeException();
		 }
    }
    
    protected abstract void onData(byte[] buffer,int length);
    


	/**
	 * Checks the queue before the deadline, so an already queued object is returned even with
	 * timeout 0. Throws IOException once closed is set, either by PortSession.close or by end of
	 * stream (-1).
	 */
	private Object readWithTimeout(int timeout)throws IOException
    {
	
		long due = System.currentTimeMillis() + timeout;
		for (;;)
		{
	
			if (closed)
			{
				throw new IOException();
			}
			Object item = (pending.size()>0) ? pending.remove(0) : null;
			if (item != null) return item;
	
			int timeleft = (int)(due - System.currentTimeMillis());
			if (timeleft <= 0) return null;
	
			int received;
			lock.lock();
			try
			{
				// Rechecked under the lock because PortSession.close sets closed and then closes
				// the port while holding this same lock.
				if (closed)
				{
					throw new IOException();
				}
				received = inputStream.read(buffer);
			}
			finally
			{
				lock.unlock();
			}

			if (received > 0) onData(buffer,received);
			else if (received == -1)
			{
				closed = true;
			}
		}
	}
	
	public final void pushPending(Object obj)
	{
		if(obj!=null) this.pending.add(obj);
	}
	
	public Object read(int timeout)throws IOException
	{
		return readWithTimeout(timeout);
	}

	/**
	 * Also drops objects that were parsed but not yet read.
	 */
	public void flushInput()
    {
		super.flushInput();
        this.pending.clear();
    }

    	private byte[] buffer = new byte[10 * 1024];
	private Vector pending = new Vector();
	

}
