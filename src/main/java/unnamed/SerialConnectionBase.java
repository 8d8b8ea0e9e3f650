/*
 * Opens and configures the serial port behind a fiscal printer thread and routes status, errors
 * and receipt outcomes to a ProtocolSettings sink. connectDevice chooses the RXTX or PureJavaComm
 * path from config.library. Each path closes any earlier port, finds the port by name, opens it
 * and publishes its streams as the inherited input and output. The constructor copies the printer
 * settings from EcrConfig into inherited fields, parses the speed mapping and opens per-device
 * persistent lists. The status export rules, error reporting and receipt feedback go through small
 * helpers that share statusExportFilename and the sink.
 */
package unnamed;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class SerialConnectionBase extends FiscalPrinterThread
{
	//~ Instance fields --------------------------------------------------------
	protected static String driverName = "WP25SerialImpl" ;
	/**
	 * Holds the port and printer settings, which the connect paths read on every attempt.
	 */
	protected EcrConfig config ;
	/**
	 * A persistent list kept in a file under FileUtils.getCurrentDir(), with the device id as a
	 * suffix when the id is positive.
	 */
	public PersistentOrderList feedbackStore ;
	/**
	 * Receives every user message and receipt outcome; setSink can replace it after construction.
	 */
	protected ProtocolSettings sink ;
	/**
	 * isConnected treats a non-null worker as connected and runs it on each check.
	 */
	public Task worker;
	/**
	 * connectDevice opens only the handle that matches config.library.
	 */
	private SerialPort rxtxPort = null ;
	private purejavacomm.SerialPort pureJavaPort = null ;
	final StringBuffer logBuffer = new StringBuffer() ;

	protected boolean singleFileMode ;
	protected String statusExportFilename = null ;

	/**
	 * Delegates to the logger and passes no action type.
	 */
	public final void exportStatus(final LogerInterfaceMessage statusCode, final String detail, final String avoidRepeatFilter, final PopupMode mode)
	{
		logger.exportStatusWithActionType(statusCode, detail, avoidRepeatFilter, null, mode) ;
	}

	/**
	 * Allows export in two cases: a status export file is configured and the
	 * exportM2MLogOnDiskOrURL feature is enabled, or the status is LIPSA_HARTIE. For example, with
	 * no export file, a LIPSA_HARTIE status returns true, while any other status or a null status
	 * returns false.
	 */
	private boolean canExport(final LogerInterfaceMessage statusCode)
	{
		boolean featureAllowed= FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.exportM2MLogOnDiskOrURL) ;
		if (!featureAllowed)
		{
			System.out.println("Check here") ;
		}

		List<LogerInterfaceMessage> filter = new ArrayList() ;
		filter.add(LogerInterfaceMessage.LIPSA_HARTIE) ;

		if (Validators.correctString(statusExportFilename) && featureAllowed)
		{
			return true ;
		}

		// A null status can pass only through the first rule above.
		if (null != statusCode && filter.contains(statusCode))
		{
			return true ;
		}

		return false ;
	}

	public final void setSink(ProtocolSettings p)
	{
		sink = p ;
	}

	//~ Methods ----------------------------------------------------------------
	@Override
	public boolean connectDevice()
	{
		boolean retval ;

		// Libraries other than RXTX and PURE_JAVA open nothing and report failure.
		switch (config.library)
		{
			case RXTX:
				retval = openRxtxPort(config) ;
				break ;
			case PURE_JAVA:
				retval = openPureJavaPort(config) ;
				break ;
			default:
				retval = false ;
		}

		return retval ;
	}

	/**
	 * Returns true once the port is open with its parameters set. Every failure is logged, closes
	 * any half-opened port and returns false. Only a missing or busy port is also shown to the
	 * user through the sink.
	 */
	private boolean openRxtxPort(EcrConfig portConfig)
	{
		String portName = portConfig.name ;

		try
		{
			// An earlier port is closed and given three seconds before reopening; errors while
			// closing are ignored.
			if (rxtxPort != null)
			{
				try
				{
					rxtxPort.close() ;
				}
				catch (Exception ex)
				{
				}

				try
				{
					Thread.sleep(3000) ;
				}
				catch (InterruptedException ex)
				{
				}
			}

			rxtxPort = null ;

			boolean openMatchingPort = false ;
			CommPortIdentifier portId = null ;
			Enumeration ennumeration = CommPortIdentifier.getPortIdentifiers() ;

			// The name is matched case-insensitively against the enumerated ports. When nothing
			// matches, the exact-name lookup below decides, and a NoSuchPortException ends the
			// attempt.
			while (ennumeration.hasMoreElements())
			{
				portId = (CommPortIdentifier) ennumeration.nextElement() ;

				if (portId.getName().equalsIgnoreCase(portName))
				{
					Logger.logDebug(this, "Found port: " + portName) ;
					Logger.logDebug(this, "ECRID : " + ecrId + " port : name " + portId.getName() + " owner " + portId.getCurrentOwner() + " portType " + portId.getPortType() + " owned " + portId.isCurrentlyOwned()) ;
					openMatchingPort = true ;

					break ;
				}
			}

			if (!openMatchingPort)
			{
				try
				{
					portId = CommPortIdentifier.getPortIdentifier(portName) ;
				}
				catch (NoSuchPortException ex)
				{
					Logger.logException(this, ex) ;
					sink.showMessage(driverName + ": port incorect : \"" + portName + "\". Corectati si APOI apasati OK !!") ;

					return false ;
				}
			}

			// The port is claimed under driverName, waiting up to 10000 ms if another owner holds
			// it.
			rxtxPort = (SerialPort) portId.open(driverName, 10000);

			// flow control is set only when configured
			Integer flow ;
			if ((flow = portConfig.flowControl) != null)
			{
				rxtxPort.setFlowControlMode(flow);
			}
			// The flow control mode actually in effect is read back and logged, whether or not it
			// was set above.
			int flowMode = rxtxPort.getFlowControlMode();
			logger.addLog("FLOW CONTROL TYPE : "+flowMode);
			
			// Speed comes from the config, and the frame is fixed at 8 data bits, 1 stop bit and
			// no parity.
			rxtxPort.setSerialPortParams(config.speed, SerialPort.DATABITS_8, 1, SerialPort.PARITY_NONE);
			rxtxPort.setRTS(config.rts);
			rxtxPort.setInputBufferSize(10) ;

			// The streams are published only after every setting succeeds, so a failed setup
			// leaves input and output as they were.
			input = rxtxPort.getInputStream();
			output = rxtxPort.getOutputStream();

			// The full line state is printed to standard output and also logged at info level.
			String report = "RXTX forceDTR : " + config.forceDtr + " : RecvTimeout " + rxtxPort.getReceiveTimeout() + " FLOW " + rxtxPort.getFlowControlMode() + " baudrate " + rxtxPort.getBaudRate() + " databits " + rxtxPort.getDataBits() + " parity " + rxtxPort.getParity() + " RTS " + rxtxPort.isRTS() + " CTS " + rxtxPort.isCTS() + " CD " + rxtxPort.isCD() + " DSR " + rxtxPort.isDSR() + " DTR " + rxtxPort.isDTR() + " RI " + rxtxPort.isRI() + " QueueInSize : "+rxtxPort.getInputBufferSize()+" QueueOutSize : "+rxtxPort.getOutputBufferSize() ;
			System.out.println(report) ;
			Logger.logInfo(this, report) ;

			return true ;
		}
		catch (PortInUseException ex)
		{
			Logger.logException(this, ex) ;
			sink.showMessage(driverName + ": port ocupat : \"" + portName + "\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart") ;

			if (rxtxPort != null)
			{
				rxtxPort.close() ;
			}
		}
		catch (UnsupportedCommOperationException ex)
		{
			Logger.logException(this, ex) ;

			if (rxtxPort != null)
			{
				rxtxPort.close() ;
			}
		}
		catch (IOException ex)
		{
			Logger.logException(this, ex) ;

			if (rxtxPort != null)
			{
				rxtxPort.close() ;
			}
		}

		return false ;
	}

	/**
	 * Follows the same flow as openRxtxPort for the PureJavaComm library. Names also match without
	 * a /dev/ prefix, and a busy port is reported with the device id.
	 */
	private boolean openPureJavaPort(EcrConfig portConfig)
	{
		String portName = portConfig.name ;
		// For example, /dev/ttyUSB0 also matches an enumerated port named ttyUSB0.
		String shortPortName = portName.replace("/dev/", "") ;

		try
		{
			if (pureJavaPort != null)
			{
				pureJavaPort.close() ;

				try
				{
					Thread.sleep(3000) ;
				}
				catch (InterruptedException ex)
				{
				}
			}

			pureJavaPort = null ;

			boolean openMatchingPort = false ;
			purejavacomm.CommPortIdentifier portId = null ;
			Enumeration ennumeration = purejavacomm.CommPortIdentifier.getPortIdentifiers() ;

			while (ennumeration.hasMoreElements())
			{
				portId = (purejavacomm.CommPortIdentifier) ennumeration.nextElement() ;

				String currentPortName = portId.getName() ;
				if (currentPortName.equalsIgnoreCase(portName)
					|| currentPortName.equalsIgnoreCase(shortPortName))
				{
					Logger.logDebug(this, "Found port: " + portName) ;
					Logger.logDebug(this, "ECRID : " + ecrId + " port : name " + portId.getName() + " owner " + portId.getCurrentOwner() + " portType " + portId.getPortType() + " owned " + portId.isCurrentlyOwned()) ;
					openMatchingPort = true ;

					break ;
				}
			}

			if (!openMatchingPort)
			{
				try
				{
					portId = purejavacomm.CommPortIdentifier.getPortIdentifier(portName) ;
				}
				catch (purejavacomm.NoSuchPortException ex)
				{
					Logger.logException(this, ex) ;
					sink.showMessage(driverName + ": port incorect : \"" + portName + "\". Corectati si APOI apasati OK !!") ;

					return false ;
				}
			}

			// The frame settings are gathered in PortSettings and applied after the port is open:
			// 8 data bits, 1 stop bit and parity 0.
			PortSettings settings = new PortSettings() ;

			settings.name = portName ;
			settings.speed = portConfig.speed ;
			settings.setDataBits(8) ;
			settings.setStopBits(1) ;
			settings.setParity(0) ;

			// The owner name and the 10000 ms open timeout are the same as on the RXTX path.
			pureJavaPort = (purejavacomm.SerialPort) portId.open(driverName, 10000) ;

			pureJavaPort.setSerialPortParams(settings.speed, settings.getDataBits(), settings.getStopBits(), settings.getParity()) ;
			input = pureJavaPort.getInputStream() ;
			output = pureJavaPort.getOutputStream() ;

			return true ;
		}
		catch (purejavacomm.PortInUseException ex)
		{
			ex.printStackTrace() ;
			sink.showMessage(driverName + " ECRID : " + ecrId + " : port ocupat : \"" + portName + "\" .<br> Verificati ce aplicatii folosesc portul, SAU incercati mai tarziu, SAU restart") ;

			if (pureJavaPort != null)
			{
				pureJavaPort.close() ;
			}
		}
		catch (purejavacomm.UnsupportedCommOperationException ex)
		{
			Logger.logException(this, ex) ;

			if (pureJavaPort != null)
			{
				pureJavaPort.close() ;
			}
		}
		catch (IOException ex)
		{
			Logger.logException(this, ex) ;

			if (pureJavaPort != null)
			{
				pureJavaPort.close() ;
			}
		}

		return false ;
	}

	@Override
	public final boolean isConnected()
	{
		// A non-null worker counts as connected, and each such check also runs worker.execute()
		// before returning true.
		boolean ret = (null != worker) ;
		if (ret)
		{
			worker.execute() ;
		}
		return ret ;
	}

	@Override
	public String deviceName()
	{
		// For example, ecrId 2 gives unnamed.SerialConnectionBase ECRID : 2, and subclasses show
		// their own class name.
		return getClass().getName()+" ECRID : "+ecrId ;
	}
	
	//~ Constructors -----------------------------------------------------------
	protected int ecrId = 0 ;
	/**
	 * Read only by getAmountLimit.
	 */
	private double retryDelay ;

	/**
	 * ecrProps and portConfig must be non-null, since singleFileMode and the other settings are
	 * read from them straight away.
	 */
	public SerialConnectionBase(EcrConfig portConfig, ProtocolSettings ps, final int id, final double _retryDelay
		, final int internalDocHandlerId
		, final Properties ecrProps
		)
	{
		singleFileMode = Boolean.parseBoolean(ecrProps.getProperty(ConfigKey.singleFileMode_from_StdIN.toString())) ;
		properties = ecrProps ;
		ecrId = id ;
		sink = ps ;
		config = portConfig ;
		// config must already be assigned here, since every setting below is read from it.
		downloadFolder = config.reportXmlExternalFolderRoot ;
		final String currentDir = config.forcedCurrentDir ;

		// A valid forcedCurrentDir is prefixed to the inherited reportsFolder path, so reports go
		// under that directory.
		if (Validators.correctString(currentDir))
		{
			reportsFolder = currentDir + File.separator + reportsFolder ;
		}

		// The report listener is a BonHandler that carries the internal document handler id.
		reportListener = new BonHandler(internalDocHandlerId) ;
		autoZReport = config.zReportAutomatic ;
		needsCopy = config.copieAtCuiAutomatic ;
		departmentReports = config.departmentReportsAutomatic ;
		vatConfig = config.forcedEcrTvaConfiguration ;
		statusExportFilename = config.statusExportConfigFilename ;
		retryDelay = _retryDelay ;

		// Built fresh on each construction, and left empty when speedMapping is null.
		serialSpeeds = new Hashtable<>() ;

		String speedData = portConfig.speedMapping ;

		if (null != speedData)
		{
			// speedMapping is a comma-separated list of key=value pairs. For example, a=1,b=2
			// stores key a with value 1 and key b with value 2, both as strings. Each entry needs
			// both parts.
			Vector<String> v = NumberParser.split(speedData, ',') ;

			for (String s : v)
			{
				Vector v1 = NumberParser.split(s, '=') ;

				String key = (String) v1.get(0) ;
				String value = (String) v1.get(1) ;

				serialSpeeds.put(key, value) ;
			}
		}

		// The queue file name has the ecrId as a suffix only when the id is positive. So ecrId 3
		// adds _3 and ecrId 0 adds nothing, and devices with different positive ids keep separate
		// files.
		bonQueue = new ReceiptQueue(FileUtils.getCurrentDir() + File.separator + "_datecs_gen4_persistent_product_list" + ((0 < ecrId) ? ("_" + ecrId) : "") ) ;
		// Queued receipts that contain any of the XML report requests are removed at construction.
		bonQueue.removeMatching(new XmlReportCommandFilter());
		 
		feedbackStore = new PersistentOrderList(FileUtils.getCurrentDir() + File.separator + "_datecs_gen4_persistent_feedback_list" + ((0 < ecrId) ? ("_" + ecrId) : "")) ;
		// The logger is created last and is handed this instance.
		logger = new EcrLogger(this) ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final double getAmountLimit()
	{
		// Returns the retry delay passed to the constructor, unchanged.
		return retryDelay ;
	}
	

	@Override
	public final void showMessage(String message)
	{
		// Only messages containing FP- are acted on, and only when the library is not DUDE. They
		// go to the executor as a DirectUseBlocker task, so this call does not wait for it. All
		// other messages are dropped here.
		if (message.contains("FP-"))
		{
			if (config.library!=PortLibrary.DUDE)
			{
				executor.submit(new DirectUseBlocker(this,message)) ;		
			}
		}
	}

	@Override
	public final XMLReader createXmlReader()
	{
		XMLReader saxReader ;
		// A new Xerces parser is built on every call.
		saxReader = new SAXParser() ;

		// external entities and external DTDs are not resolved
		try
		{
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false) ;
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false) ;
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) ;
		}
		catch (SAXException ex)
		{
			// If one feature cannot be set, the features after it stay unset, and the reader is
			// still returned.
			Logger.logException(this, ex) ;
		}

		return saxReader ;
	}

	/**
	 * True when a status export file is configured.
	 */
	final boolean isStatusExportEnabled()
	{
		// Applies the same test as the first rule of canExport, without the feature check.
		return access$1300(this) ;
	}

	/**
	 * True when the given status may be exported as a message to the user.
	 */
	final boolean isStatusPipeMessageSendAllowed(LogerInterfaceMessage statusCode)
	{
		// Delegates to canExport with the given status.
		return access$1500(this, statusCode) ;
	}

	/**
	 * True when status export is configured and the export feature is licensed.
	 */
	final boolean isLicensed()
	{
		// Passing null leaves only the file-and-feature rule of canExport.
		return access$2400(this) ;
	}

	/**
	 * Reports the outcome of a receipt to the sink: a cancelled receipt by its key, otherwise the
	 * sale with its numbers.
	 */
	final void addFeedbackWithNrBon(String orderKey, int dept, int tva, int sumType, boolean cancelled)
	{
		access$2600(this, orderKey, dept, tva, sumType, cancelled) ;
	}

	final void reportError(String message)
	{
		logger.addLog(message) ;
		// The message is logged and also shown to the user, prefixed with driverName and a colon.
		sink.showMessage(driverName + ": " + message) ;
	}

	static boolean access$1300(SerialConnectionBase thread)
	{
		return Validators.correctString(thread.statusExportFilename) ;
	}

	static boolean access$1500(SerialConnectionBase thread, LogerInterfaceMessage statusCode)
	{
		return thread.canExport(statusCode) ;
	}

	static boolean access$2400(SerialConnectionBase thread)
	{
		return thread.canExport((LogerInterfaceMessage) null) ;
	}

	/**
	 * The order key serves both as the cancellation reason and as the sale description passed to
	 * the sink.
	 */
	static void access$2600(SerialConnectionBase thread, String orderKey, int dept, int tva, int sumType, boolean cancelled)
	{
		System.out.println("primit " + dept + " for orderkey : " + orderKey) ;

		if (cancelled)
		{
			thread.sink.cancelBon(orderKey) ;

			return ;
		}

		thread.sink.reportSale(dept, tva, orderKey, sumType) ;
	}
} //~ EcrThread class
