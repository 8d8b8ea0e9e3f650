/*
 * Drives a customer display over a serial port. setParameters reads the paired client name, the
 * port settings and a display time, then loads message templates from conf/afisajclient.xml
 * through MessageConfigHandler. It then starts a SerialWriter thread and registers a
 * ReceiptFormatter as an order listener. These helpers reach the module's private state (port,
 * output stream, opened flag, messages and templates keyed by EventType) through the static
 * accessors at the end. openSerialPort finds the named port among the system's port identifiers,
 * opens it and applies speed, data bits, stop bits and parity.
 */
package ro.ixsanix.restaurant.modules.afisajclientserial;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.SAXException;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.EventType;
import unnamed.MessageConfigHandler;
import unnamed.PortSettings;
import unnamed.ReceiptFormatter;
import unnamed.SerialWriter;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class Module implements DataProvider {

	private OutputStream outputStream;
	private SerialPort serialPort = null;
	private boolean portOpened = false;
	private Vector<String> messages = new Vector<String>();
	/**
	 * Filled through getResultTemplates; an event type with no entry here makes formatResult
	 * return null.
	 */
	private Map<EventType, String> resultTemplates = new Hashtable<EventType, String>();

	@Override
	public final Collection getItems() {
		// Returns null, not an empty collection, so callers have to check for it.
		return null;
	}

	@Override
	public final void setParameters(final String args[], final Hashtable params) {
		final String client = AppUtils.lookup("-pairedSaleComputerName", args);
		if (Validators.correctString(client)) {
			AppUtils.message = client;
		}
		else {
			AppUtils.message = AppUtils.label;
		}

		// Example: the default "/dev/ttyS0=9600=8=1=0" becomes "ttyS0=9600=8=1=0" and splits into
		// port ttyS0, 9600 baud, 8 data bits, 1 stop bit and parity 0. Fewer than five parts makes
		// parts.get throw.
		final String serialPortName = AppUtils.lookupOrDefault("-afisajclientserialparams", args, "/dev/ttyS0=9600=8=1=0").replace("/dev/", "");
		final String sMillis = AppUtils.lookupOrDefault("-showtimemillis", args, "1000");
		final long millis = Long.parseLong(sMillis);
		final String msgParams = "afisajclientserialparams : " + serialPortName + " millis : " + millis;
		Logger.logDebug(this, msgParams);
		System.out.println(msgParams);
		// port=speed=dataBits=stopBits=parity
		final Vector parts = StringUtils.split(serialPortName, '=');
		final String serialPortName2 = (String)parts.get(0);
		// A blank port name is logged and handed to StringUtils.fail before any number is parsed.
		if (!Validators.correctString(serialPortName2)) {
			Logger.logError(this, "Port serial incorect!!");
			StringUtils.fail();
		}
		final int speed = Integer.parseInt((String)parts.get(1));
		final int dataBits = Integer.parseInt((String)parts.get(2));
		final int stopBits = Integer.parseInt((String)parts.get(3));
		final int parity = Integer.parseInt((String)parts.get(4));
		//parsez xml
		final String xmlRelativePath = "conf" + File.separator + "afisajclient.xml";
		// XML errors are only logged, so the writer thread still starts with whatever templates
		// the handler stored before the failure.
		try {
			final MessageConfigHandler callback = new MessageConfigHandler(this);
			AppUtils.parseXml(callback, xmlRelativePath);
		}
		catch (IOException e) {
			Logger.logException(this, e);			
		}
		catch (SAXException e) {
			Logger.logException(this, e);			
		}
		// The port is not opened here: the writer thread gets the name, settings and millis
		// instead.
		final Thread writerThread = new SerialWriter(this, serialPortName2, speed, dataBits, stopBits, parity, millis);
		writerThread.setName("AfisajClientSerial");
		writerThread.start();
		RestLogic.getCounter().addOrderListener(new ReceiptFormatter(this));
	}

	private boolean openSerialPort(final String portName, final int baudRate, final int dataBits, final int stopBits, final int parity, final boolean showError) {
		try {
			boolean ok = false;
			CommPortIdentifier portId = null;
			final Enumeration portList = CommPortIdentifier.getPortIdentifiers();
			// Each identifier is compared, ignoring case, with the given name and with the name
			// minus "/dev/", so "/dev/ttyS0" matches an identifier named ttyS0.
			while (portList.hasMoreElements()) {
				portId = (CommPortIdentifier)portList.nextElement();
				final String currentName2 = portName.replace("/dev/", "");
				final String currentName = portId.getName();
				if (currentName.equalsIgnoreCase(portName) || currentName.equalsIgnoreCase(currentName2)) {
					Logger.logDebug(this, "Found port: " + portName);
					ok = true;
					break;
				}
			}
			// With no match ok stays false, and portId, which still holds the last identifier, is
			// never used.
			if (!ok) {
				if (showError) {
					DialogUtils.showNimbusMessage(UiUtils.mainFrame, "AfisajClientSerial: port incorect : \"" + portName + "\"", UiStrings.nuPotContinua);
				}
				Logger.logDebug(this, "Port incorect: " + portName);
				return false;
			}
			final PortSettings portSettings = new PortSettings();
			portSettings.name = portName;
			portSettings.speed = baudRate;
			portSettings.setDataBits(dataBits);
			portSettings.setStopBits(stopBits);
			portSettings.setParity(parity);
			Logger.logInfo(AppUtils.class.getName(), ">>>>> Opening port: "  + portName);
			// open waits up to 2000 ms and throws PortInUseException if another owner keeps the
			// port.
			serialPort = (SerialPort)portId.open("AfisajClientSerial", 2000);
			outputStream = serialPort.getOutputStream();
			serialPort.setSerialPortParams(portSettings.speed, portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
			Logger.logInfo(this, "Setari port serial DUPA setParams : baudRate=" + serialPort.getBaudRate() + " dataBits=" + serialPort.getDataBits() + " stopBits=" + serialPort.getStopBits() + " parity=" + serialPort.getParity());
			return true;
		}
		catch (PortInUseException e) {
			Logger.logError(this, "AfisajClientSerial: port ocupat : \"" + portName + "\"");
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isPortOpened(Module module){
		return module.portOpened;
	}

	public static boolean openPort(Module module,String portName,int baudRate,int dataBits,int stopBits,int parity,boolean showError){
		return module.openSerialPort(portName, baudRate, dataBits, stopBits, parity, showError);
	}

	public static boolean setPortOpened(Module module,boolean p){
		module.portOpened = p;
		// Returns the value just stored, so the result always equals p.
		return module.portOpened;
	}

	public static Vector getMessages(Module module){
		return module.messages;
	}
	
	public static OutputStream getOutputStream(Module module){
		return module.outputStream;
	}

	public static SerialPort getSerialPort(Module module){
		return module.serialPort;
	}

	/**
	 * Example: the template "Total {0}__new_line__Rest {1}" with params ["10","2"] yields "Total
	 * 10\r\nRest 2". A placeholder with no matching param is left as {n}, and MessageFormat treats
	 * single quotes as quoting, so a literal apostrophe must be doubled.
	 */
	public static String formatResult(Module module,EventType et,String params[]){
		String template = module.resultTemplates.get(et);
		if (template == null) {
			return null;
		}
		template = template.replace("__new_line__", "\r\n");
		final String rez = MessageFormat.format(template, (Object[])params);
		Logger.logDebug(module, "Resultstring : \"" + rez + "\"");
		return rez;
	}

	public static Map getResultTemplates(Module module){
		return module.resultTemplates;
	}

}
