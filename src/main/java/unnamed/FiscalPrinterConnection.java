/*
 * Concrete device worker that supplies the connection, logging, dialog and queue pieces that
 * FiscalPrinterThread3.run and checkReceipt call. A portName starting with "tcp" is opened as a
 * socket from "tcp=host=port". Any other portName is matched against the system's serial ports and
 * opened at 9600 baud with 8 data bits, 1 stop bit and no parity. Both open methods fill the
 * inherited input and output streams. run closes both kinds of connection after every cycle, so
 * each close method must cope with the one that was never opened. Online status is written to
 * EcrSession's active flag.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class FiscalPrinterConnection extends FiscalPrinterThread3
{
	// Socket:
	private Socket socket;
	// Serial:
	private SerialPort serialPort;

	/*************************************************************************************************************************************************************************************/

	public FiscalPrinterConnection(final String portName)
	{
		// The superclass constructor calls createQueue before this object's own fields are set, so
		// createQueue here must not depend on them.
		super(portName);
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void logException(final Exception e)
	{
		Logger.logException(this, e);
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void logError(final Object what)
	{
		Logger.logError(this, what.toString());
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final ReceiptQueue2 createQueue()
	{
		return new FilePersistentQueue();
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void setOnline(final boolean news)
	{
		// Called with false after each failed probe and with true once the device answers.
		EcrSession.getInstance().active = news;
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final boolean openSerial()
	{
		try
		{
			// Cleared first so that, if this attempt fails before opening, closeSerial skips the
			// port from the previous cycle.
			serialPort = null;

			//Presupunem ca nu exista portul
			CommPortIdentifier commPortIdentifier = null;
			// Needed because commPortIdentifier still holds the last enumerated port when no name
			// matches.
			boolean found = false;

			//Imi iau obiectele CommPortIdentifier - pentru a cauta portul configurat
			Enumeration portIdentifiers = CommPortIdentifier.getPortIdentifiers();
			while (portIdentifiers.hasMoreElements())
			{
				commPortIdentifier = (CommPortIdentifier) portIdentifiers.nextElement();
				// Lets a configured "/dev/X" also match a port listed as plain "X". Both
				// comparisons ignore case.
				String portNamePlain = portName.replace("/dev/", "");

				if (commPortIdentifier.getName().equalsIgnoreCase(portName) || (commPortIdentifier.getName()).equalsIgnoreCase(portNamePlain))
				{
					//Am gasit portul
					Logger.logDebug(this, "Found port: " + portName);
					found = true;
					break;
				}
			}

			//Va opresc daca nu exista portul.
			if (!found)
			{
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, "aclas: port incorect : \"" + portName + "\". Corectati si reporniti !!", UiStrings.nuPotContinua);
				// run retries after 500 ms, so this dialog comes back on every attempt while the
				// name stays wrong.
				return false;
			}

			PortSettings portSettings = new PortSettings(); // Configuratie porturi
			portSettings.name = portName;
			portSettings.speed = 9600;
			portSettings.setDataBits(8);
			portSettings.setStopBits(1);
			portSettings.setParity(SerialPort.PARITY_NONE);

			// Timpul intre care urma sa aiba loc deschiderea portului
			serialPort = (SerialPort) commPortIdentifier.open("aclas", 2000);
			input = serialPort.getInputStream();
			output = serialPort.getOutputStream();
			// The streams are taken before the parameters are applied. If applying them fails, the
			// method returns false and run's finally still closes the port.
			serialPort.setSerialPortParams(portSettings.speed, portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
			return true;
		}
		catch (PortInUseException e)
		{
			//port ocupat
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, "aclas: port ocupat : \"" + portName + "\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart", UiStrings.nuPotContinua);
		}
		catch (UnsupportedCommOperationException e)
		{
			Logger.logException(this, e);
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
		}
		return false;
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final boolean openSocket()
	{
		try
		{
			// Index 0 is the "tcp" prefix, index 1 the host and index 2 the port, so
			// "tcp=host=9100" connects to host on port 9100.
			Vector<String> items = StringUtils.split(portName, '=');
			// Destructurez informatiile obtinute sub forma : "tcp=IP=PORT"
			if (items.size() < 3 || !Validators.correctString(items.get(1)) || !Validators.correctInteger(items.get(2)))
			{
				Logger.logError(this, "Configurare incorecta . Eroare fatala!!");
				StringUtils.fatalError();
			}
			String ip = items.get(1);
			int port = Integer.parseInt(items.get(2));
			socket = new Socket();
			InetSocketAddress endpoint = new InetSocketAddress(ip, port);
			// No connect timeout is given, so this waits as long as the system's connect attempt
			// lasts. A refused or unreachable host raises IOException and the method returns
			// false.
			socket.connect(endpoint);
			input = socket.getInputStream();
			output = socket.getOutputStream();
			return true;
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
			return false;
		}
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void closeSocket()
	{
		// Called after every cycle, even when the serial path was used, which is why it checks for
		// null. Errors on close are dropped.
		if (socket != null)
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void closeSerial()
	{
		// Same cleanup for the serial side. Any exception on close is dropped.
		if (serialPort != null)
			try
			{
				serialPort.close();
			}
			catch (Exception e)
			{
			}
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void showMessage(final String message, final String title)
	{
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, message, title);
	}

	/*************************************************************************************************************************************************************************************/

	public final void clearQueue()
	{
		// Empties the queue and, through ReceiptQueue2.clear, rewrites the queue file as empty, so
		// the pending receipts are gone for good.
		bonQueue.clear();
	}

	/*************************************************************************************************************************************************************************************/
}
