/*
 * Connects to a device over TCP for a SerialEcrConnection, reading the host and port from
 * portName. A reconnect closes the old socket and waits three seconds. On success the socket's
 * streams become the inherited input and output. Any IOException closes the socket and returns
 * false.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class TcpConnector extends SerialEcrConnection
{
	//~ Instance fields --------------------------------------------------------
	private Socket socket;

	//~ Constructors -----------------------------------------------------------
	public TcpConnector(String name, PrinterEventListener ml, int ecrId)
	{
		// The second constructor argument is passed as null.
		super(name, null, ml, ecrId) ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final boolean connect()
	{
		try
		{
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
					Thread.sleep(3000);
				}
				catch (InterruptedException ex)
				{
				}
			}

			socket = null ;

			Vector v ;

			// the name has the form <prefix>=<host>=<port>
			if ((v = NumberParser.split(portName, '=')).size() < 3 || !Validators.correctString((String) v.get(1)) || !Validators.correctInteger((String) v.get(2)))
			{
				// Uses the same format as the logging TCP connector: a portName of net=myhost=4999
				// gives host myhost and port 4999.
				Logger.logError(this, "Configurare incorecta . Eroare fatala!!") ;
				NumberParser.fail() ;
			}

			String host = (String) v.get(1) ;
			int port = Integer.parseInt((String) v.get(2)) ;

			socket = new Socket() ;

			InetSocketAddress remoteaddr = new InetSocketAddress(host, port) ;

			// No connect timeout is given, so connecting waits as long as the platform allows;
			// only later reads are limited to 10 seconds.
			socket.connect(remoteaddr) ;
			socket.setSoTimeout(10000) ;
			input = socket.getInputStream() ;
			output = socket.getOutputStream() ;

			return true ;
		}
		catch (IOException e)
		{
			Logger.logException(this, e) ;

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
