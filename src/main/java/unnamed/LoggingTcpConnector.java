/*
 * Connects to a device over TCP instead of a serial port by replacing the inherited connectDevice.
 * The host and port come from the configured name. On success the socket's streams become the
 * inherited input and output that the rest of the class hierarchy reads and writes.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class LoggingTcpConnector extends SerialConnectionBase
{
	//~ Instance fields --------------------------------------------------------
	private Socket socket;

	//~ Constructors -----------------------------------------------------------
	public LoggingTcpConnector(EcrConfig config, ProtocolSettings sink, int ecrId, double retryDelayInMinutes, int handlerId, Properties properties)
	{
		super(config, sink, ecrId, retryDelayInMinutes, handlerId, properties) ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final boolean connectDevice()
	{
		try
		{
			// A reconnect first closes the previous socket and waits one second; errors while
			// closing are ignored.
			if (socket != null)
			{
				try
				{
					socket.close() ;
				}
				catch (IOException ex)
				{
				}

				try
				{
					Thread.sleep(1 * 1000);
				}
				catch (InterruptedException ex)
				{
				}
			}

			socket = null ;

			Vector v ;

			// the name has the form <prefix>=<host>=<port>
			if ((v = NumberParser.split(config.name, '=')).size() < 3 || !Validators.correctString((String) v.get(1)) || !Validators.correctInteger((String) v.get(2)))
			{
				// The name needs at least three '='-separated parts, the second passing
				// correctString and the third correctInteger; for example net=myhost=4999 gives
				// host myhost and port 4999.
				Logger.logError(this, "Configurare incorecta . Eroare fatala!!") ;
				NumberParser.fail() ;
			}

			String host = (String) v.get(1) ;
			int port = Integer.parseInt((String) v.get(2)) ;

			socket = new Socket() ;

			InetSocketAddress remoteaddr = new InetSocketAddress(host, port) ;
			Logger.logDebug(this, "Connecting to " + host + ":" + port) ;
			// Connecting waits at most 10 seconds, and setSoTimeout makes each later read on input
			// fail after 10 seconds without data.
			socket.connect(remoteaddr, 10000) ;
			Logger.logDebug(this, "CONNECTED to " + host + ":" + port) ;
			socket.setSoTimeout(10000) ;
			input = socket.getInputStream() ;
			output = socket.getOutputStream() ;

			return true ;
		}
		catch (IOException e)
		{
			Logger.logException(this, e) ;

			// A failed attempt closes the socket and returns false, and the next call starts again
			// from the top.
			if (socket != null)
			{
				try
				{
					socket.close() ;
				}
				catch (IOException ex)
				{
				}
			}

			return false ;
		}
	}
} //~ end of class -----------------------------------------------------------
