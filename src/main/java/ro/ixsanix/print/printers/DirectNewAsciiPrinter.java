/*
 * Sends one finished print job straight to a device named by the text in directPrinterParams: a
 * TCP socket, a file, or a serial port opened through purejavacomm. printSingleJob picks the route
 * from the text's prefix and reads the colon-separated pieces after it by index. For serial output
 * it calls openSerialPort, which stores the opened port and its streams in fields that
 * printSingleJob then writes to and closes. Any failure, checked or not, is rethrown through
 * sneakyThrow, so the caller receives the original throwable without a throws clause.
 */
package ro.ixsanix.print.printers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

import ro.ixsanix.print.PRINTER_CONNECTION;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.StringUtils;
import unnamed.PortSettings;

public class DirectNewAsciiPrinter extends NewAsciiPrinter {
	/**
	 * Filled by openSerialPort and used by the serial write that follows; the port is closed after
	 * every serial job, so between jobs these still refer to the closed port and its streams.
	 */
	private SerialPort serialPort;
	private InputStream serialPortInputStream;
	private OutputStream serialPortOutputStream;

	/**
	 * Does nothing and returns normally when directPrinterParams fails Validators.correctString.
	 * For the tcp: prefix, piece 1 is the host and piece 2 the port number; a non-numeric port
	 * fails in Integer.parseInt and is rethrown by the catch below.
	 */
	@Override
	protected final void printSingleJob(String s) {
		try {
			String target = null;
			if (Validators.correctString(directPrinterParams)) {
				if (directPrinterParams.startsWith("tcp:")) {
					Vector v = StringUtils.splitSorted(directPrinterParams, ':');
					String socketTarget = (String) v.get(1);
					String socketTargetPort = (String) v.get(2);
					Socket socket = new Socket();
					socket.connect(new InetSocketAddress(socketTarget, Integer.parseInt(socketTargetPort)));
					// getBytes with no argument encodes with the platform default charset, so the
					// bytes sent follow the machine's settings.
					byte[] bytesToSend = s.getBytes();
					System.out.println("writing to socket (" + socketTarget + ":" + socketTargetPort + " : \"" + AppUtils.bytesToHex(bytesToSend) + "\"");
					socket.getOutputStream().write(bytesToSend);
					socket.getOutputStream().flush();
					// Each close has its own try, so a failure closing one stream does not stop
					// the socket itself from being closed.
					try {
						socket.getOutputStream().close();
					} catch (IOException e) {
					}
					try {
						socket.getInputStream().close();
					} catch (IOException e) {
					}
					try {
						socket.close();
					} catch (IOException e) {
					}
				} else if (directPrinterParams.startsWith("file:")) {
					Vector v = StringUtils.splitSorted(directPrinterParams, ':');
					target = (String) v.get(1);
					// Each %%date%% in the path becomes the current time in
					// Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT, so jobs written at different
					// moments can go to separate files.
					target = target.replace("%%date%%", Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()));
					FileUtils.writeTextToFile(target, s);
				} else if (directPrinterParams.startsWith("serialpurejava:")) {
					// The port is opened anew for each job and closed in the finally block even
					// when the write throws, so no port is held between jobs.
					if (openSerialPort(directPrinterParams)) {
						byte[] bytesToSend = s.getBytes();
						System.out.println("s: " + AppUtils.bytesToHex(bytesToSend));
						try {
							serialPortOutputStream.write(bytesToSend);
							serialPortOutputStream.flush();
						} finally {
							if (serialPort != null) {
								serialPort.close();
							}
						}
					} else {
						// openSerialPort returns false when the port is not listed or is in use;
						// that becomes an IOException, rethrown unchecked below.
						throw new IOException("Count not open " + directPrinterParams);
					}
				} else {
					throw new ExceptionInInitializerError("Direct printer params pt imprimanta : " + getPrinterName() + " incorecti : \"" + directPrinterParams + "\"");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads port name, baud rate, data bits, stop bits and parity from pieces 1 to 5; a missing
	 * piece makes Vector.get throw and a non-numeric one makes Integer.parseInt throw, both before
	 * any port is touched.
	 */
	private boolean openSerialPort(String portParams) throws IOException {
		String serialPortName = null;
		int baudRate, dataBits, stopBits, parity;
		Vector comPortParams = StringUtils.splitSorted(portParams, ':');
		serialPortName = (String) comPortParams.get(1);
		if (!Validators.correctString(serialPortName)) {
			Logger.logError(this, "Port serial incorect!!");
			StringUtils.fail();
		}
		baudRate = Integer.parseInt((String) comPortParams.get(2));
		dataBits = Integer.parseInt((String) comPortParams.get(3));
		stopBits = Integer.parseInt((String) comPortParams.get(4));
		parity = Integer.parseInt((String) comPortParams.get(5));
		try {
			boolean foundPort = false;
			CommPortIdentifier commPortIdentifier = null;
			Enumeration portList = CommPortIdentifier.getPortIdentifiers();
			while (portList.hasMoreElements()) {
				commPortIdentifier = (CommPortIdentifier) portList.nextElement();
				// Stripping /dev/ lets a configured /dev/ttyS0 also match an identifier listed as
				// ttyS0; both comparisons ignore case.
				String aux = serialPortName.replace("/dev/", "");
				String portName = commPortIdentifier.getName();
				if (portName.equalsIgnoreCase(serialPortName) || portName.equalsIgnoreCase(aux)) {
					Logger.logDebug(this, "Found port: " + serialPortName);
					foundPort = true;
					break;
				}
			}

			if (!foundPort) {
				Logger.logDebug(this, "Port incorect: " + serialPortName);
				return false;
			}

			PortSettings portSettings = new PortSettings();
			portSettings.name = serialPortName;
			portSettings.speed = baudRate;
			portSettings.setDataBits(dataBits);
			portSettings.setStopBits(stopBits);
			portSettings.setParity(parity);
			Logger.logInfo(AppUtils.class.getName(), ">>>>> Opening port: " + portSettings.name);
			// Opens under the owner name Scale, waiting up to 2000 ms; if the port stays taken,
			// PortInUseException is caught below and false is returned.
			serialPort = (SerialPort) commPortIdentifier.open("Scale", 2000);
			try {
				serialPort.setSerialPortParams(portSettings.speed, portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
			} catch (UnsupportedCommOperationException e) {
				throw new ExceptionInInitializerError(e.getMessage());
			}
			Logger.logInfo(this, "Setari port serial DUPA setParams : baudRate=" + serialPort.getBaudRate() + " dataBits=" + serialPort.getDataBits() + " stopBits=" + serialPort.getStopBits() + " parity=" + serialPort.getParity());

			serialPortInputStream = serialPort.getInputStream();
			serialPortOutputStream = serialPort.getOutputStream();
			Logger.logDebug(this, "initializat port: " + serialPortName);
			return true;
		} catch (PortInUseException e1) {
			Logger.logError(this, "Scale: port ocupat : \"" + serialPortName + "\"");
		}
		return false;
	}

	@Override
	public PRINTER_CONNECTION getPrinterConnectionType() {
		return PRINTER_CONNECTION.DIRECTLY_TO_DEVICE;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so no throws clause is needed; the
		// cast is erased and the original throwable leaves unchanged.
		throw (T) thrown;
	}
}
