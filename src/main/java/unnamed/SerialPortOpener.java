/*
 * Sender thread that opens the configured link and then runs the inherited processQueue on it.
 * Whenever that loop ends by exception, it closes the link, waits five seconds and reopens. A name
 * starting with tcp is split on '=' into host and port and reached through a socket. Any other
 * name is matched against serial port identifiers and opened at 9600 baud, 8 data bits, 1 stop
 * bit, parity 0. A blank or unmatched name shows a dialog and ends the thread; a busy port shows a
 * dialog and is retried.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SerialPortOpener extends ReceiptSenderThread {
	
	private String		portName = null;


	public SerialPortOpener(String portName) {
		this.portName = portName;
	}

	@Override
	public final void run() {

		SerialPort		port = null;
		String			x	 = "incotex";

		if (!Validators.correctString(portName)) {
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, x + ": port nedefinit. Corectati si reporniti !!", UiStrings.nuPotContinua);
			return;
		}

		// Each pass opens a fresh port or socket, and the finally block closes it before the
		// pause.
		while (true) {
			boolean			foundPort	= false;
			CommPortIdentifier portCom	= null;
			Socket			socket		= null;

			new StringBuilder("initializing port: ").append(portName);

			try {
				if (!portName.startsWith("tcp")) {
					Enumeration gasit = CommPortIdentifier.getPortIdentifiers(); 
					while (gasit.hasMoreElements()) { 
						portCom		= (CommPortIdentifier) gasit.nextElement();
						// Example: /dev/ttyS0 also matches an identifier named ttyS0.
						String p1	= portName.replace("/dev/", "");
						String p2	= portCom.getName();
						if (p2.equalsIgnoreCase(portName) || p2.equalsIgnoreCase(p1)) { 
							foundPort = true;
							new StringBuilder("Found port: ").append(portName);
							break;
						}
					}

					if (!foundPort) { 
						new StringBuilder("Port incorect: ").append(portName);
						DialogUtils.showNimbusMessage(UiUtils.mainFrame, x + ": port incorect : \"" + portName + "\". Corectati si reporniti !!", UiStrings.nuPotContinua);
						return;
					}

					PortSettings s	= new PortSettings();
					s.name = portName;
					s.speed = 9600;
					s.setDataBits(8);
					s.setStopBits(1);
					s.setParity(0);

					new StringBuilder(">>>>> Opening port: ").append(portName); 
					// Opened under owner name incotex with a 2000 ms timeout; a port held
					// elsewhere raises PortInUseException.
					port = (SerialPort)portCom.open(x, 2000);

					super.input		= port.getInputStream();
					super.output	= port.getOutputStream();

					port.setSerialPortParams(s.speed, s.getDataBits(), s.getStopBits(), s.getParity());

					new StringBuilder("Setari port serial DUPA setParams : ").append("baudRate=").append(port.getBaudRate()).append(" dataBits=").append(port.getDataBits()).append(" stopBits=").append(port.getStopBits()).append(" parity=").append(port.getParity());
				} else {
					// tcp=host=port: element 1 is the host, element 2 the
					// port number

					Vector ist = StringUtils.split(portName, '=');

					// Example: tcp=host=9100 splits into three elements; fewer elements, a blank
					// host or a non-integer port leads to StringUtils.exitProgram.
					if (ist.size() < 3 || !Validators.correctString((String)ist.get(1)) || !Validators.correctInteger((String)ist.get(2) )) {
						Logger.logError(this, "Configurare incorecta . Eroare fatala!!");
						StringUtils.exitProgram();
					}

					String host = (String) ist.get(1);
					int portNumber = Integer.parseInt((String) ist.get(2));
					socket = new Socket();
					InetSocketAddress address = new InetSocketAddress(host, portNumber);
					socket.connect(address);

					super.input  = socket.getInputStream();
					super.output = socket.getOutputStream();
				}

				// Blocks in the queue loop; an IOException from the streams reaches the catch
				// blocks, and the link is then closed and reopened.
				super.processQueue();

			} catch (PortInUseException e) {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, x + ": port ocupat : \"" + portName + "\"", UiStrings.nuPotContinua);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
			}
			finally {
				// Both the serial port and the socket are closed here.
				if (port != null) { 
					port.close();
				}
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
					}
				}
				new StringBuilder("Am inchis portul: " ).append(portName);
			}

			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e1) { 

			}
		}
	}
	/**
	 * Drops every pending receipt; one already being sent keeps going, since processQueue holds
	 * its reference.
	 */
	public final void clearQueue() {
		super.queue.clear();
	}

}
