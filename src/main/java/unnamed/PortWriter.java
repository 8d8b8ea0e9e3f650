/*
 * Writes byte arrays to the port output stream, logging each write as hex and as text, and reports
 * an I/O failure by returning false instead of throwing.
 */
package unnamed;

import java.io.OutputStream;

import ro.prinezo.utils.noarch.Logger;

public class PortWriter  
{
    public ConsoleLogger2 log;
	
	public PortWriter(OutputStream output)
	{
		if ((output == null)) throw new NullPointerException();
		this.out = output;
	}

	/**
	 * Synchronized so concurrent writes don't interleave; null data still flushes and returns
	 * true.
	 */
	public final synchronized boolean write(byte[] data)
	{
		try
		{
			if(data != null)
			{
			out.write(data);

			this.logMessage("writing: "+ (Hex.encodeLower(data) )+", string = "+ new String(data) );

			}
			out.flush();
			return true;
		}
		catch (java.io.IOException sio)
		{
			if (log == null) Logger.logVerbose(this, "Exception: " + sio.getMessage());
			else             log.logException(sio);
			return false;
		}
	}
	
	public void logMessage(String text)
	{
		if (log == null)
		Logger.logVerbose(this, text);
		else            log.writeLine(text);
	}
	private OutputStream out;
	
}
