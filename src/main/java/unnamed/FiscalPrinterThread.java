/*
 * Runs a fiscal receipt printer as a state machine on its own thread. run loops over PrinterState:
 * it connects, drains stale input, reads the device settings, then in READY prints queued bons one
 * at a time and sends a keep-alive date read when idle. Every device exchange goes through
 * executeCommand, which frames the command with sendCommand, parses the reply in readResponse and
 * turns device errors into a StateChangeException whose target state run adopts. Bons wait in
 * bonQueue until removeBonFromQueue reports and drops them, while printBon moves a bon's commands
 * into commandQueue and sends them front to back. XML report downloads grow that queue from
 * handleXmlReportResponse, which chains init, header and chunk requests and then saves, lists,
 * copies and optionally uploads the files.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.prinezo.drivers.datecs.gen3.noarch.Bon;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportX2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportZ2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.CancelReceipt2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ClosingFiscalReceipt2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.DailyFiscalReportNeeded;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.DiagnosticInformation2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.DrawerKickout2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.InternalDebitingCrediting2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.OpenFiscalReceipt2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadIsVATRegistered;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadVAT2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadWriteConnectionType;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadWriteSerialSpeed;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadingDate2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Sale2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.SetVATRates2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.TaxNumber2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Total2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.jereports.CopieBon2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.periodicreports.ReportFiscalMemoryByClosureNumber2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.periodicreports.ReportFiscalMemoryByDates2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportGetFileContentsRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportGetFileHeaderRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForFilenameRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xreports.DepartmentReport2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.ecr.noarch.AutoExportLastReportExecuted;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Worker thread driving a fiscal printer: connects, runs the initial checks,
 * prints the queued receipts and reports and downloads the XML reports.
 */
public abstract class FiscalPrinterThread extends Thread {
	public Properties properties;
	/**
	 * Last sequence number sent; nextSequence keeps it in 1..127, and readResponse rejects replies
	 * carrying any other value.
	 */
	private int sequenceNumber = 0;

	/**
	 * Quiet period in ms that cleanPipe waits for, with no incoming bytes, before it treats the
	 * line as drained.
	 */
	private long pipeCleanTimeout = 1000L;
	/**
	 * Current step of the run loop; StateChangeException targets replace it, and logWithState
	 * prefixes every log line with it.
	 */
	PrinterState state = PrinterState.MUST_CONNECT;

	private boolean running = true;
	/**
	 * Written by executeCommand on each correct reply, true when that reply reported an open
	 * fiscal receipt; run then sends the thread to RECOVERY.
	 */
	boolean recoveryRequested = false;
	/**
	 * Raised by executeCommand on a no-paper error and checked at the top of every loop pass,
	 * where it overrides whatever state was current.
	 */
	private boolean noPaperDetected = false;
	/**
	 * Set when a reply reports that 24 hours passed since the last report; stateLock guards it
	 * because createZReportBon reads it to mark the Z bon as priority.
	 */
	private boolean priorityRequested = false;
	private Object stateLock = new Object();
	/**
	 * Holds every byte of the reply being parsed, from the first byte through the checksum, so
	 * readResponse can compute the checksum over the whole frame; bufferPosition is the next free
	 * index and is reset at the start of each reply.
	 */
	private byte[] responseBuffer = new byte[65536];
	private int bufferPosition = 0;
	/**
	 * Set by onFiscalReceiptOpened and cleared when printBon starts a bon; RECOVERY uses it to
	 * tell a bon that reached the device from one that was never sent.
	 */
	boolean receiptPrinting = false;
	/**
	 * Limits the manual Z report notice to one showing, until a reply with errors but no 24h error
	 * clears it.
	 */
	private boolean zReportWarned = false;
	/**
	 * Connection losses tolerated silently: from 1 the first loss gives 0 and only logs, and a
	 * second loss gives -1 and notifies the user. Reaching READY from INITIAL_TESTS resets it.
	 */
	private int retriesLeft = 1;
	/**
	 * Comma separated number=value pairs such as 1=19,2=9; when non-empty and the device is VAT
	 * registered, INITIAL_TESTS compares them with the device rates.
	 */
	protected String vatConfig;
	protected final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Failure count per XML report command; a command reaching 5 makes handleXmlReportResponse
	 * cancel its bon instead of asking for a retry.
	 */
	private Map<Command, Integer> errorCounts = Collections.synchronizedMap(new LinkedHashMap<Command, Integer>());
	/**
	 * Download state of the XML report file in progress: the HEADER reply sizes fileBytes and
	 * zeroes fileOffset, and each DOWNLOAD chunk is copied at fileOffset and advances it.
	 */
	private byte[] fileBytes = null;
	private Integer fileOffset = null;
	private String currentFileName = null;
	/**
	 * Parameters of the XML report run, taken from the INIT command and kept across the following
	 * bons until the last file is saved, when they are set back to null.
	 */
	private Map params = null;
	String taxId;
	String deviceSerial;
	protected DeviceLink reportListener;
	/**
	 * Files still to download, counted from the list file; it is decremented for each finished
	 * file and used only in the progress message.
	 */
	private int remainingFiles;
	protected String reportsFolder = "XMLREPORTS";
	protected String downloadFolder;
	protected int maxCorrections = Total2018.MAX_CORRECTIONS_DEFAULT;
	double maxAmount = Double.MAX_VALUE;
	public LogerInterface logger;
	protected InputStream input;
	protected OutputStream output;

	/**
	 * Pending bons. READY peeks at the head, and a bon stays queued until removeBonFromQueue drops
	 * it, so a bon interrupted by a state change is seen again.
	 */
	protected ReceiptQueue bonQueue;
	/**
	 * Commands of the bon being printed. printBon sends from index 0 until the queue is empty, so
	 * handleXmlReportResponse inserts follow-up requests at index 0 to have them sent next.
	 */
	protected Vector<Command> commandQueue = new Vector<Command>();
	/**
	 * Bon that READY took from the queue and is printing; null when nothing is in progress, which
	 * lets INITIAL_TESTS go straight to READY.
	 */
	public Bon currentBon;
	/**
	 * Maps downloaded names, by both full name and base name, to the name to save under; filled
	 * from the list file and read by resolveDownloadPath.
	 */
	private Map<String, String> xmlFileNames = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/**
	 * Files named by the list file and not yet saved; once it is empty, the run's closing steps
	 * execute.
	 */
	private Map<String, String> expectedFiles = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
	/**
	 * When set, a required Z report is queued and printed automatically; otherwise the user is
	 * told once to run it by hand.
	 */
	protected boolean autoZReport = true;
	/**
	 * Asks for a journal copy of every receipt issued to a client with a tax id.
	 */
	protected boolean needsCopy = false;
	/**
	 * Adds one department report per department before each X and Z report.
	 */
	protected boolean departmentReports = false;
	/**
	 * Text for the next user message. The error states show it and then empty it, and other code
	 * appends to it, so it must be cleared after each use.
	 */
	protected final StringBuffer errorMessage = new StringBuffer();
	/**
	 * Port name reported during INITIAL_TESTS; it picks an entry of serialSpeeds.
	 */
	String portName = null;

	/**
	 * Idle time in ms in READY after which a date read checks that the link is alive.
	 */
	private long keepAliveInterval = 60000L;
	/**
	 * Pause in ms between failed connection attempts.
	 */
	private long reconnectDelay = 20000L;

	/**
	 * Desired serial speed per port name; a speed change is sent only when the current port has an
	 * entry.
	 */
	protected Map<String, String> serialSpeeds = null;

	/**
	 * Opens the link and sets input and output; returning false keeps the thread in MUST_CONNECT.
	 */
	public abstract boolean connectDevice();

	public abstract boolean isConnected();

	public abstract String deviceName();

	public abstract void showMessage(String text2);

	protected abstract double getAmountLimit();

	/**
	 * Drives the state machine until shutdown clears running, handling one state per pass. A
	 * StateChangeException from any exchange sets the next state and keeps the unprinted commands
	 * for the syntax states, and an IOException forces a reconnect. Example: a no-paper error
	 * raised in READY leads to NO_PAPER, which notifies the user; AFTER_NO_PAPER then probes the
	 * device and cleans the pipe before INITIAL_TESTS runs again.
	 */
	@Override
	public void run() {

		setName(deviceName());
		state = PrinterState.MUST_CONNECT;

		// Start of the idle period for the keep-alive; any state other than READY restarts it, so
		// only continuous idle READY time counts.
		long lastCommandTime = System.currentTimeMillis();
		Vector notPrinted = null;
		while (running) {

			if (state != (PrinterState.READY)) {
				lastCommandTime = System.currentTimeMillis();
			}
			try {
				// A no-paper flag raised by the previous exchange wins over the state that
				// exchange left.
				if (noPaperDetected) {
					state = (PrinterState.NO_PAPER);
				}

				switch (state) {

					case MUST_CONNECT:

						boolean connectedDevice=false;
						connectedDevice = connectDevice();
						setConnected(connectedDevice);
						if (!connectedDevice) {
							logger.addLogAndNotifyUserNoLicenseCheck(LogerInterfaceMessage.CONFIGURARE_ERONATA_SAU_PORT_INDISPONIBIL);
							state = (PrinterState.MUST_CONNECT);
							try {
								// Waits reconnectDelay before the next attempt, so a missing port
								// is not polled in a tight loop.
								Thread.sleep(reconnectDelay);
							} catch (InterruptedException exc) {
							}
						} else {
							state = (PrinterState.MUST_CLEAN_PIPE);
							// isConnected runs the host's worker, which turns on the licence level's features
							isConnected();
							logWithState("Connected to device !");
						}
						break;

					case MUST_CLEAN_PIPE:
						// Stale bytes are drained after every connect, so an old reply cannot be
						// taken as the answer to the next command.
						if (cleanPipe()) {
							state = (PrinterState.INITIAL_TESTS);
						} else {
							state = (PrinterState.MUST_CONNECT);
						}
						break;

					case INITIAL_TESTS :
						// Commands left from an interrupted bon are dropped; the bon itself stays
						// in bonQueue.
						this.commandQueue.clear();

						// citeste cotele de TVA
						final Map vatRates = Collections.synchronizedMap(new LinkedHashMap());
						final Map vatRatesCurrentPeriod = Collections.synchronizedMap(new LinkedHashMap());
						// The handler fills both maps; only the current period rates are compared
						// below.
						executeCommand(new ReadVAT2018(), new VatRatesHandler(this, vatRates, vatRatesCurrentPeriod));

						executeCommand(new TaxNumber2018(), new DatecsTaxRegistrationHandler(this));
						executeCommand(new DiagnosticInformation2018(), new FiscalModuleNumberHandler(this));
						executeCommand(new ReadingDate2018(null), new ReadingDateHandler(this));

						executeCommand(new ReadWriteConnectionType(null), new ConnectionTypeHandler(this));

						// Cleared before the speed query, so only a port reported now can select a
						// speed from serialSpeeds.
						this.portName = null;
						executeCommand(new ReadWriteSerialSpeed(null), new SpeedSettingHandler(this));

						if ((portName != null) && (serialSpeeds != null)) {
							String speed = serialSpeeds.get(portName);
							if (speed != null) {
								executeCommand(new ReadWriteSerialSpeed(speed), new SpeedModifyHandler(this, speed));
							}
						}

						if (Validators.correctString(vatConfig)) {
							// read vat registered
							StringBuffer tva_registered = new StringBuffer();
							executeCommand(new ReadIsVATRegistered(), new VatRegisteredHandler(this, tva_registered));
							// Rates are changed only on a device that reports it is VAT
							// registered.
							if (tva_registered.toString().trim().equalsIgnoreCase("true")) {
								Map<Integer, Double> newRates = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
								// Example: 1=19,2=9.5 yields {1=19.0, 2=9.5}. A pair without
								// exactly one '=', or with a non-integer number or a non-numeric
								// value, is skipped.
								Vector split = StringUtils.split(vatConfig, ',');
								Iterator iterator = split.iterator();
								while (iterator.hasNext()) {
									String tva = (String) iterator.next();
									Vector cotaTVALines = StringUtils.split(tva, '=');
									if (cotaTVALines.size() == 2) {
										String cotaTVA = (String) cotaTVALines.get(0);
										String valoareCotaTVA = ((String) cotaTVALines.get(1));
										if (Validators.correctInteger(cotaTVA) && Validators.correctDouble(valoareCotaTVA)) {
											newRates.put(Integer.parseInt(cotaTVA), MathUtils.round(Double.valueOf(valoareCotaTVA), 2));
										}
									}
								}

								boolean different = false;

								// Only rates listed in vatConfig are compared. A listed rate
								// number that the device did not report counts as different.
								for (Iterator rateIt = newRates.keySet().iterator(); rateIt.hasNext(); ) {
									Integer keyTVA = (Integer) rateIt.next();
									Double valueCurrent = (Double) vatRatesCurrentPeriod.get(keyTVA);
									Double valueNew = newRates.get(keyTVA);
									if ((valueCurrent == null) || (valueCurrent.doubleValue() != valueNew.doubleValue())) {
										different = true;
									}
								}

								// A due daily report sends the thread to Z_REPORT_REQUIRED before
								// any rate change; otherwise the user must confirm the change.
								if (different) {
									StringBuffer dfr = new StringBuffer();
									executeCommand(new DailyFiscalReportNeeded(), new DfrNeededHandler(this, dfr));
									if (dfr.toString().trim().equalsIgnoreCase("true")) {
										throw new StateChangeException(PrinterState.Z_REPORT_REQUIRED);
									}
									if (logger.addLogAndASKUser(LogerInterfaceMessage.CONFIRMARE_SCHIMBARE_COTE_TVA)) {
										executeCommand(new SetVATRates2018(newRates), new SetVatRatesHandler(this));
									} else {
										logger.addLogFileAndScreen("Schimbarea cotelor TVA este recomandata conform policitilor companiei !! Pt a reincerca reporniti FiscalWire !! ");
									}
								}
							}
						}

						logger.initializingSequenceOK();


						// An open receipt reported during the tests, or a bon left from before the
						// reconnect, needs RECOVERY before new printing starts.
						if (!recoveryRequested && (currentBon == null)) {
							state = (PrinterState.READY);
							retriesLeft = 1;
						} else {
							state = (PrinterState.RECOVERY);
						}
						break;

					case RECOVERY :
						// Receives the cancel reply; an empty buffer sends the thread to
						// MUST_UNLOCK_MANUALLY.
						StringBuffer valorDCTipVal = new StringBuffer();
						// Closing the receipt is tried first; when that gets an answer, the open
						// receipt is finished rather than cancelled.
						if (forceCloseReceipt()) {
							if (currentBon != null) {
								// Report bons are left in bonQueue, so READY takes them again. A
								// receipt that had reached the device is taken as printed and
								// dropped, so it is not printed twice.
								if (!currentBon.getRole().equals("Report")) {
									if (receiptPrinting) {
										String text = "ForceCloseFiscalReceipt OK - Removing Bon from Queue";
										logWithState(text);
										removeBonFromQueue(currentBon, text, false);
										currentBon = null;
									} else {
										logWithState("ForceCloseFiscalReceipt insideBonPrinting is false, so currentBon was actually NOT sent to device . ");
									}
								}
							} else {
								logWithState("ForceCloseFiscalReceipt OK - currentBon is null or reallyThereIsAnOpenReceipt=false ");
							}
							logWithState("ForceCloseFiscalReceipt OK - Exit recoveryFromError()");
						} else {


							// With no answer to the close command, the open receipt is cancelled
							// instead.
							try {
								executeCommand(new CancelReceipt2018(), new CancelReceiptHandler(this, valorDCTipVal));
							} catch (StateChangeException | IOException exc) {
								// Errors that mean the link is gone clear currentBon (the bon
								// stays in bonQueue) and are rethrown. With no current bon the
								// failure is ignored, and the empty-reply check below decides.
								if (currentBon != null) {
									if (exc instanceof StateChangeException) {
										StateChangeException cse = (StateChangeException) exc;
										switch (cse.newState) {
											case MUST_CONNECT:
											case MUST_CLEAN_PIPE:
											case CONNECTION_LOST:
												currentBon = null;
												break;
											default:
												break;
										}

									} else if (exc instanceof IOException) {
										currentBon = null;
									}
									throw exc;
								}
							}

							if (valorDCTipVal.length() == 0) {
								throw new StateChangeException(PrinterState.MUST_UNLOCK_MANUALLY);
							}

						}

						state = (PrinterState.READY);
						break;

					// Logs the sales that were still pending when the total came; notPrinted is
					// the list carried by the last StateChangeException.
					case SALES_NOTPRINTED :
						logWithState("Produse netiparite : ");
						if (notPrinted != null) {
							logger.addLogAndNotifyUser(LogerInterfaceMessage.BON_CURENT_ERORI_SINTAXA_TVA_GRESIT);
							for (Object dc2 : notPrinted) {
								logWithState("Comanda neexecutata de EF : " + dc2.toString());
							}
						}
						state = (PrinterState.SYNTAX_ERROR);
						break;

					case PLATI_NOTPRINTED :
						logWithState("Plati netiparite : ");
						if (notPrinted != null) {
							logger.addLogAndNotifyUser(LogerInterfaceMessage.BON_CURENT_ERORI_SINTAXA_TIP_PLATA_GRESIT);
							for (Object dc2 : notPrinted) {
								logWithState("Comanda neexecutata de EF : " + dc2.toString());
							}
						}
						state = (PrinterState.SYNTAX_ERROR);
						break;

					case READY:

						// With the printing feature off, the thread only idles in READY.
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.printBonFiscal)) {
							if (recoveryRequested) {
								state = (PrinterState.RECOVERY);
								recoveryRequested = false;
							} else if (bonQueue.size() > 0) {
								// peek leaves the bon queued until it is removed after printing,
								// cancelling or a syntax error.
								currentBon = (Bon) bonQueue.peek();
								if (currentBon.isAnulat()) {
									removeBonFromQueue(currentBon, "ANULAT", false);
									currentBon = null;
								} else {
									// printBon is skipped for a bon that already failed. It
									// returns false only after raising the bon's error count, so
									// such a bon is dropped as a syntax error. Either way,
									// RECOVERY then closes or cancels the receipt that may still
									// be open.
									if (!hasErrors(currentBon) && printBon(currentBon)) {
										removeBonFromQueue(currentBon, "Printed OK", false);
										currentBon = null;
									} else {
										if (hasErrors(currentBon)) {
											removeBonFromQueue(currentBon, "SYNTAX ERROR", true);
											currentBon = null;
										}
										state = (PrinterState.RECOVERY);
									}
								}
							} else if (commandQueue.size() == 0) {
								try {
									Thread.sleep(100L);
								} catch (InterruptedException exc) {
								}
								if ((lastCommandTime + keepAliveInterval) < System.currentTimeMillis()) {
									// A fresh session id ties the date reply to this keep-alive.
									final String sessionId = UUID.randomUUID().toString();
									logger.addLog("KeepAlive with reading date");
									try {
										executeCommand(new ReadingDate2018(sessionId), new DateReadHandler(this, sessionId));
									} catch (StateChangeException exc) {
										exc.printStackTrace();
										// A link lost during keep-alive goes straight to
										// MUST_CONNECT, skipping the retry count kept in
										// CONNECTION_LOST.
										if (exc.newState == PrinterState.CONNECTION_LOST) {
											exc.newState = PrinterState.MUST_CONNECT;
										}
										logger.addLog("Trying to reconnect because connection lost in KeepAlive");
										throw exc;
									}
									lastCommandTime = System.currentTimeMillis();
								}
							}
						} else {
							try {
								Thread.sleep(100L);
							} catch (InterruptedException exc) {
							}
						}
						break;

					case CONNECTION_LOST:
						logWithState(" > CONNECTION LOST ");
						--retriesLeft;
						// Example: retriesLeft 1 becomes 0 on the first loss and only logs; a
						// second loss before READY is reached gives -1 and warns the user.
						if (retriesLeft < 0) {
							logger.addLogAndNotifyUserNoLicenseCheck(LogerInterfaceMessage.CASA_NECONECTATA_SAU_INCORECT_CONFIGURATA_SAU_MOD_LUCRU_INCORECT);
						} else {
							logger.addLog("Silent reconnect , retries left before message to user : " + retriesLeft);
						}
						state = (PrinterState.MUST_CONNECT);
						break;

					case Z_REPORT_REQUIRED:
						if (autoZReport) {
							logger.addLogAndNotifyUser(LogerInterfaceMessage.DEPASIRE_24H_EFECTUEZ_RAPORT_Z_AUTOMAT_VERIFICA_HARTIA);
							// The Z bon goes through enqueueBon, which puts it at the front when
							// the 24h error marked it as priority.
							enqueueBon(createZReportBon());
							state = (PrinterState.READY);
						} else {
							state = (PrinterState.READY);
							if (!zReportWarned) {
								logger.addLogAndNotifyUser(LogerInterfaceMessage.DEPASIRE_24H_NECESAR_RAPORT_Z_MANUAL);
								zReportWarned = true;
							} else {
								// Once the user has been warned, this branch still returns to
								// READY; the pause only slows repeated passes through this state.
								try {
									Thread.sleep(100);
								} catch (InterruptedException exc) {
								}
							}
						}
						break;

					case NO_PAPER:
						logger.addLogAndNotifyUser(LogerInterfaceMessage.LIPSA_HARTIE);
						state = (PrinterState.AFTER_NO_PAPER);
						noPaperDetected = false;
						break;

					case AFTER_NO_PAPER:

						// Any answer shows the device is reachable again; the pipe is then cleaned
						// and the initial tests rerun.
						executeCommand(new DiagnosticInformation2018(), new NoOpResponseHandler(this));
						state = (PrinterState.MUST_CLEAN_PIPE);
						noPaperDetected = false;
						break;

					case INVALID_FISCAL_MODE:
						logger.addLogAndNotifyUser(LogerInterfaceMessage.MOD_FISCAL_INCORECT);
						state = (PrinterState.READY);
						break;

					case MUST_UNLOCK_MANUALLY:
						logger.addLogAndNotifyUser(LogerInterfaceMessage.NECESAR_DEBLOCARE_MANUALA_CASA_MARCAT);
						state = (PrinterState.READY);
						break;

					case FISCAL_RECEIPT_COULD_NOT_BE_OPENED:
						// errorMessage is emptied after it is shown, so the next message starts
						// blank.
						logger.addLogAndNotifyUser(LogerInterfaceMessage.NU_AM_PUTUT_DESCHIDE_BON_FISCAL, errorMessage.toString());
						errorMessage.setLength(0);
						state = (PrinterState.READY);
						break;

					case SHOW_ERROR_TO_USER_WITH_RETRY:
						logger.addLogAndNotifyUser(LogerInterfaceMessage.PARAMS_ONLY_TEXT, errorMessage.toString());
						errorMessage.setLength(0);
						state = (PrinterState.READY);
						break;

					case SHOW_ERROR_TO_USER_AND_CANCEL_BON:
						logger.addLogAndNotifyUser(LogerInterfaceMessage.PARAMS_ONLY_TEXT, errorMessage.toString());
						errorMessage.setLength(0);
						// An error count of Integer.MAX_VALUE makes hasErrors true, so the next
						// READY pass removes the bon as a syntax error instead of printing it.
						currentBon.setErrorCount(Integer.MAX_VALUE);
						state = (PrinterState.READY);
						break;

					case SYNTAX_ERROR:
						// With no current bon there is nothing to drop, so the thread returns to
						// READY.
						if (currentBon == null) {
							state = (PrinterState.READY);
						} else {
							// A bon the device flagged is dropped; in both branches RECOVERY
							// closes or cancels the receipt that may still be open.
							if (hasErrors(currentBon)) { // daca bonul are sintaxa INCORECTA
								removeBonFromQueue(currentBon, "SYNTAX ERROR", true);
								currentBon = null;
								state = (PrinterState.RECOVERY);
							} else {
								state = (PrinterState.RECOVERY);
							}
						}
						break;
				}
			} catch (StateChangeException exc) {
				// The exception names the next state and, for the syntax states, the commands that
				// were not printed.
				exc.printStackTrace();
				state = exc.newState;
				notPrinted = exc.notPrintedCommands;
			} catch (IOException exc) {
				exc.printStackTrace();
				state = (PrinterState.MUST_CONNECT);
			}
		}
	}

	/**
	 * Reports a bon's outcome to the logger and drops it from bonQueue. For a finished bon, the Z,
	 * receipt and fiscal numbers and the payments go with the feedback, and a journal copy bon is
	 * queued when one was requested. With err set, the numbers stay -1, the payment list stays
	 * empty and the bon is reported as cancelled.
	 */
	private void removeBonFromQueue(Bon bon, String reason, boolean err) {
		if (bon != null) {
			boolean anulat = bon.isAnulat();
			int nrBon = -1;
			int nrZ = -1;
			int nrFiscal = -1;
			List<RealPaymentBean> payments = new Vector<RealPaymentBean>();
			if (!err) {
				nrBon = bon.getNrBonWithinCurrentZ();
				nrZ = bon.getNrZ();
				nrFiscal = bon.getNrBonFiscal();
				if (!bon.isAnulat() && bon.isNeedsCopy()) {
					Bon duplicateBon = createDuplicateBon(nrZ, nrBon, nrFiscal);
					bonQueue.enqueue(duplicateBon);
				}
				payments = bon.getRealPayments();
			} else {
				anulat = true;
			}
			// The last flag is bonQueue.size() <= 1, taken before the removal, so it is true only
			// when this bon is the only one queued; a copy bon queued just above counts against
			// it.
			logger.addFeedbackWithNrBon(bon.getKey(), nrFiscal, nrZ, bonQueue.size() <= 1, nrBon, payments, anulat);
			bonQueue.remove(bon);
		}
		logWithState("Bon removed from queue : error : " + err + " reason : " + reason + " bon content follows : " + bon);
	}

	/**
	 * Sends the close-receipt command until a reply puts text in the buffer. Trace: with empty
	 * replies the counter goes from 3 to 2 and from 2 to 1, then to 0, which ends the loop after
	 * three sends. Returns whether any attempt got an answer.
	 */
	final boolean forceCloseReceipt() throws IOException, StateChangeException {

		StringBuffer closeReceiptResponse = new StringBuffer();
		// up to 3 attempts until the device answers
		int forceClosePrintBon = 3;
		do {
			executeCommand(new ClosingFiscalReceipt2018(), new ReceiptFlagHandler(this, closeReceiptResponse));
		} while (--forceClosePrintBon > 0 && closeReceiptResponse.length() == 0);

		if (closeReceiptResponse.length() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sends one bon's commands in order and returns true when all were sent. It returns false as
	 * soon as a command already has an error count, and it throws SALES_NOTPRINTED or
	 * PLATI_NOTPRINTED when the order check fails. The sales and totals vectors are passed to
	 * every ResponseDispatcher; printBon itself only reads them.
	 */
	private synchronized boolean printBon(Bon bon) throws IOException, StateChangeException {

		// Leftovers from an earlier bon are discarded; handleXmlReportResponse may add commands
		// while the loop below runs.
		commandQueue.clear();
		commandQueue.addAll(bon.getBonVector());
		receiptPrinting = false;

		Vector sales = new Vector();
		Vector totals = new Vector();
		int sC = 0;
		int pC = 0;

		// Numbers sales and totals separately in bon order; for example sale, sale, total, sale
		// gives sale positions 0, 1 and 2 and total position 0.
		for (Command command : commandQueue) {
			Command2018 command2018 = (Command2018) command;
			if (command2018 instanceof Sale2018) {
				Sale2018 sale = (Sale2018) command2018;
				sale.setPositionForCompare(sC++);
				sales.add(sale);
			} else if (command2018 instanceof Total2018) {
				Total2018 total = (Total2018) command2018;
				total.setPositionForCompare(pC++);
				totals.add(total);
			}
		}

		while (commandQueue.size() > 0) {
			Command2018 commandToSend = (Command2018) commandQueue.remove(0);
			String responseSessionId = null;
			// A command that failed before ends this bon; the raised bon error count then makes
			// run drop it.
			if (commandToSend.getErrCount() > 0) {
				bon.increaseErrCount();
				return false;
			} else {

				if (commandToSend instanceof Sale2018) {
					System.out.println("Sale line");
				} else if (commandToSend instanceof Total2018) {

					// every sale must have been printed before the total

					if (sales.size() > 0) {

						StateChangeException scexc = new StateChangeException(PrinterState.SALES_NOTPRINTED);

						for (Object dc4 : sales) {
							Sale2018 p = (Sale2018) dc4;
							scexc.addNotPrintedCommand(p);
						}

						if (scexc.notPrintedCommands.size() > 0) {
							bon.increaseErrCount();
							throw scexc;
						}

					}

				} else if (commandToSend instanceof ClosingFiscalReceipt2018) {

					if (totals.size() > 0) {

						StateChangeException scexc = new StateChangeException(PrinterState.PLATI_NOTPRINTED);

						for (Object dc2 : totals) {

							Total2018 p = (Total2018) dc2;

							// Totals with a zero sum are ignored; only a non-zero payment that is
							// still pending blocks closing.
							if (StringUtils.isNonZero(p.getSumAmount().doubleValue())) {
								scexc.addNotPrintedCommand(p);
							}

						}

						if (scexc.notPrintedCommands.size() > 0) {
							bon.increaseErrCount();
							throw scexc;
						}
					}

				} else if (commandToSend instanceof ReadingDate2018) {
					ReadingDate2018 readingDate = (ReadingDate2018) commandToSend;
					// The session id lets the handler match a date read queued inside a bon.
					responseSessionId = readingDate.getSessionId();
				}

				executeCommand(commandToSend, new ResponseDispatcher(this, totals, sales, responseSessionId));

				System.out.println("Commands to execute : " + commandQueue.size());

			}

		}

		return true;
	}

	/**
	 * Builds the status map exported at the start and end of an XML report: results folder,
	 * trigger type, report type, start and stop formatted with FULL_TIMESTAMP, and the stage
	 * message. With null props it returns an empty map.
	 */
	private static Object buildReportParams(Map<String, Object> props, String message) {
		Map result = new LinkedHashMap();
		if (props != null) {
			result.put("actualFolderName", (String) props.get("report_results_folder"));
			result.put("triggerType", (String) props.get("trigger_type"));
			result.put("reportType", (String) props.get("tip_raport"));
			Date dateStart = (Date) props.get("date_start");
			String startAsString = Formatters.FULL_TIMESTAMP.format(dateStart);
			result.put("from", startAsString);
			Date dateStop = (Date) props.get("date_stop");
			String stopAsString = Formatters.FULL_TIMESTAMP.format(dateStop);
			result.put("until", stopAsString);
			result.put("stage", message);
		}
		return result;
	}

	/**
	 * Advances an XML report download from a reply. INIT queues the header request; HEADER
	 * allocates the file buffer and queues the first contents request; DOWNLOAD appends a chunk
	 * and either queues the next request or saves the file. Follow-up requests go to index 0 of
	 * commandQueue, so they are sent next. A non-zero error code is counted per command: attempts
	 * 1 to 4 ask for a retry and the fifth cancels the bon. SneakyThrows lets it throw the checked
	 * StateChangeException.
	 */
	@SneakyThrows
	public final void handleXmlReportResponse(FirmwareDownloadResponse firmwareDownloadResponse, Command command) {
		String errCode = firmwareDownloadResponse.errCode;
		if (errCode.equals("0")) {

			XmlReportGetFileContentsRequest2018 xmlReportGetFileCommand;

			DownloadStage stage = firmwareDownloadResponse.stage;
			switch (stage) {
				case INIT:

					XmlReportGetFileHeaderRequest2018 headerRequest = new XmlReportGetFileHeaderRequest2018();
					headerRequest.setResultsFolder(command.getResultsFolder());
					commandQueue.add(0, headerRequest);

					// Only a command that carries its own params replaces the stored run
					// parameters, so later requests keep those of the run.
					Map commandParams = command.getParams();
					if (commandParams != null) {
						params = commandParams;
					}

					String statusConfigFilename = (String) params.get("statusExportConfigFilename");

					FileExportManager.getInstance().export(statusConfigFilename, buildReportParams(commandParams, LogerInterfaceMessage.RAPORT_XML_INITIAT.name()), LogerInterfaceMessage.RAPORT_XML_INITIAT.name(), PopupMode.DO_NOT_SHOW.name(), "command");

					break;

				case HEADER:

					int fileLength = firmwareDownloadResponse.fileSize;
					logWithState("XMLREPORT Received file header : " + firmwareDownloadResponse.fileName + " size : " + fileLength);

					currentFileName = firmwareDownloadResponse.fileName;
					fileOffset = 0;
					// The buffer is sized from the header, so every chunk must fit between
					// fileOffset and the end of the buffer.
					fileBytes = new byte[fileLength];

					xmlReportGetFileCommand = new XmlReportGetFileContentsRequest2018();
					xmlReportGetFileCommand.setResultsFolder(command.getResultsFolder());
					commandQueue.add(0, xmlReportGetFileCommand);

					break;

				case DOWNLOAD:

					String base64Contents = firmwareDownloadResponse.contents;
					String initialResultsFolder = command.getResultsFolder();
					// Returns the decoded length, or -1; on -1 the user is asked to retry the
					// file.
					int decodedLength = decodeChunk(fileBytes, base64Contents, fileOffset.intValue());

					if (decodedLength < 0) {
						errorMessage.append("Eroare la scriere chunk . Voi relua de la inceput fisierul curent ( " + currentFileName + " ) . Daca eroarea persista contactati suportul tehnic ");
						throw new StateChangeException(PrinterState.SHOW_ERROR_TO_USER_WITH_RETRY);
					} else {
						// Example: a 1000 byte file sent in 400 byte chunks moves fileOffset to
						// 400, then 800, then 1000; the file is written only at 1000.
						fileOffset = Integer.valueOf(fileOffset.intValue() + decodedLength);
						if (fileOffset.intValue() < fileBytes.length) {
							xmlReportGetFileCommand = new XmlReportGetFileContentsRequest2018();
							xmlReportGetFileCommand.setResultsFolder(initialResultsFolder);
							commandQueue.add(0, xmlReportGetFileCommand);
							break;
						}

						String absoluteFileName = resolveDownloadPath(currentFileName, initialResultsFolder, xmlFileNames, reportsFolder);
						String normalFileName = null;

						logWithState("XMLREPORT FINISHED DOWNLOADING FILE : " + currentFileName);
						// remainingFiles is decremented before it is shown.
						String normalMessage = "Fisier descarcat : " + currentFileName + " . Au ramas " + (--remainingFiles);

						logger.addLogFileAndScreen(normalMessage);

						FileOutputStream fileOutputStream = null;

						try {
							fileOutputStream = new FileOutputStream(absoluteFileName, false);
							fileOutputStream.write(fileBytes);
							fileOutputStream.flush();
							fileOutputStream.close();

							logWithState("XMLREPORT SUCCESSFULLY WRITTEN FILE " + absoluteFileName);

							// The list file names the other files; saving it resets both maps and
							// queues one report bon per named file.
							if (currentFileName.toLowerCase().contains("list")) {

								xmlFileNames.clear();
								expectedFiles.clear();
								Vector<StringPair> parsedNames = parseReportList(absoluteFileName);
								remainingFiles = parsedNames.size();

								for (StringPair pair : parsedNames) {
									// Each file is registered under both its full name and its
									// base name, so a reply naming either resolves to the same
									// target.
									String fName = baseName(pair.first);
									xmlFileNames.put(fName, pair.second);
									xmlFileNames.put(pair.first, pair.second);

									expectedFiles.put(pair.first, pair.second);
									logWithState("XMLREPORT Fisier de descarcat : " + pair.first + " de salvat ca " + pair.second);
								}

								// These fixed aliases map to Perioada_raportare.p7b, the file that
								// is copied once every download finishes.
								xmlFileNames.put("ada_raportare.xml", "Perioada_raportare.p7b");
								xmlFileNames.put("erioada_raportare.p7b", "Perioada_raportare.p7b");

								// one report bon per expected file
								for (String file : expectedFiles.keySet()) {
									Command2018 initForFIle = new XmlReportInitForFilenameRequest2018(file);
									initForFIle.setResultsFolder(initialResultsFolder);
									Bon bon = new Bon("XML_FILE_" + file + "_" + new Date(), "Report");
									bon.addCommand(initForFIle);
									initForFIle.setLast(true);
									this.enqueueBon(bon);
								}

							} else {
								// Any other file is struck from the expected set by a suffix match
								// on its name.
								removeExpectedFile(currentFileName);
							}

							logWithState("XMLREPORT STILL EXPECTING " + expectedFiles.size() + " FILES");

							// The last saved file triggers the closing steps: a copy of the period
							// file under a name built from tax id, serial and month, lock file
							// removal, export of the last run record, the status export,
							// params.json, and the optional upload.
							if (expectedFiles.size() == 0) {
								String xmlFolder = reportsFolder + File.separator + command.getResultsFolder();
								String fileTrusted = xmlFolder + File.separator + "Perioada_raportare.p7b";
								String fileNontrusted = xmlFolder + File.separator + "OPIS_fiscalwire_" + taxId + "_" + deviceSerial + "_" + Formatters.MONTH_YEAR_NUMERIC_FORMAT.format(new Date()) + ".xml";
								FileInputStream fis = null;
								FileOutputStream fos = null;
								// Records whether the copy succeeded; it decides below whether the
								// copy's name is passed on.
								boolean ok = false;
								try {
									fis = new FileInputStream(fileTrusted);
									fos = new FileOutputStream(fileNontrusted);
									FileUtils.copyFiles(fis, fos);
									ok = true;
									logWithState("XMLREPORT Copied file " + fileTrusted + " TO " + fileNontrusted);
								} catch (IOException exc) {
									exc.printStackTrace();
								} finally {
									try {
										if (fis != null) {
											fis.close();
										}
									} catch (IOException exc) {
									}
									try {
										if (fos != null) {
											fos.close();
										}
									} catch (IOException exc) {
									}
								}

								logWithState("XMLREPORT All XML files downloaded in \"" + xmlFolder + "\"");

								// The lock file path and the last run record come from params, and
								// each is used only when present.
								Map localParams = params;
								if (localParams != null) {
									String lockFileName = (String) localParams.get("XML_REPORT_LOCKFILE");
									if (lockFileName != null) {
										File lockFile = new File(lockFileName);
										if (lockFile.exists()) {
											FileUtils.removeFileRecurse(lockFile);
										}
									}

									AutoExportLastReportExecuted ex = (AutoExportLastReportExecuted) localParams.get("LAST_EXPORTED_XML_REPORT_RESULT_OBJECT");

									if (ex != null) {
										String exportJSONFilename = "last_auto_exported_xml_report.json";
										String json = StringUtils.toJson(ex);
										try {
											FileUtils.writeTextToFile(exportJSONFilename, json);
										} catch (IOException exc) {
											logWithState("Error writing currentAutoExportObject " + json + " to file " + exportJSONFilename);
											exc.printStackTrace();
										}

									}

								}

								String statusConfigFile = (String) params.get("statusExportConfigFilename");

								FileExportManager.getInstance().export(statusConfigFile, buildReportParams(params, LogerInterfaceMessage.RAPORT_XML_FINALIZAT.name()), LogerInterfaceMessage.RAPORT_XML_FINALIZAT.name(), PopupMode.DO_NOT_SHOW.name(), "command");


								if (reportListener != null) {
									reportListener.open();

									String fullFileName;
									if (ok) {
										File file = new File(fileNontrusted);
										fullFileName = file.getName();
									} else {
										File file = new File(fileTrusted);
										fullFileName = file.getName();
									}

									reportListener.open();

									if (ok) {
										normalFileName = fileNontrusted;
									} else {
										normalFileName = null;
									}
								}


								if (params != null) {

									params.put("serie_echipament", deviceSerial);
									params.put("cui", taxId);

									String headersFile = (String) params.get("XML_REPORT_UPLOAD_HEADERS");

									// The password is removed before params are written to
									// params.json, and it is passed only to the upload.
									String xml_report_password = (String) params.remove("XML_REPORT_PASSWORD");

									String asJSON = new GsonBuilder().setDateFormat("MMM d, yyyy hh:mm:ss aaa").create().toJson(params);
									String paramsFileName = xmlFolder + File.separator + "params.json";

									FileUtils.writeTextToFile(paramsFileName, asJSON);

									String xml_report_upload_url = (String) params.get("XML_REPORT_URL");

									// The upload runs only when XML_REPORT_UPLOAD_REQUESTED parses
									// as true and a URL is given; the server's reply text is shown
									// to the user as the code to note.
									if ((Boolean.parseBoolean((String) params.get("XML_REPORT_UPLOAD_REQUESTED"))) && (DataUtils.isNotEmpty(xml_report_upload_url))) {

										String dest = (String) params.get("XML_REPORT_DESTINATION_EMAIL");

										String server_reply_code = uploadFilesToServer(xml_report_upload_url, dest, taxId, deviceSerial, xmlFolder, paramsFileName, xml_report_password);

										String message = "1. NOTATI CODUL pentru orice eventualitate : " + server_reply_code + "\n" + "2. Emailul va fi trimis catre contabilitate (\"" + dest + "\") de pe adresa 'reports@mailer.example'\n" + "       Daca cumva ajunge in Spam rugati contabila/contabilul dvs sa adauge adresa in addressbook si sa o marcheze 'not spam'\n" + "3. Daca emailul nu ajunge , trimiteti codul prin SMS\n" + "4. Codul va trebui introdus in aplicatia easyAnaf , disponibila pe www.reportapp.example\n";
										logger.addLogAndNotifyUser(LogerInterfaceMessage.PARAMS_ONLY_TEXT, message);

										if (reportListener != null) {
											reportListener.close();
										}

									}

									// Clearing params ends the run; the next INIT supplies new
									// parameters.
									params = null;

									boolean featureFwSambaFtp = FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.xmlReportsSambaFtp);

									if (featureFwSambaFtp) {
										executor.submit(new FileCopyTask(this, paramsFileName, initialResultsFolder));
									}

								}
							}

							// When the feature is on, each saved file, and the copy when one was
							// made, is sent by a background task on executor.
							boolean featureFwSambaFtp = FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.xmlReportsSambaFtp);

							if (featureFwSambaFtp) {
								executor.submit(new FileCopyTask2(this, absoluteFileName, initialResultsFolder));
								if (normalFileName != null) {
									executor.submit(new FileCopyTask3(this, normalFileName, initialResultsFolder));
								}
							}

						} catch (IOException exc) {
							exc.printStackTrace();
							logWithState("XMLREPORT ERROR WRITING FILE " + absoluteFileName);
						} finally {
							try {
								if (fileOutputStream != null) {
									fileOutputStream.close();
								}
							} catch (IOException exc) {
							}
						}
					}

					break;

			}

		} else {

			Logger.logDebug(this, "Err XmlReportResponse : tostring : " + firmwareDownloadResponse.toString());
			Integer count = errorCounts.get(command);
			if (count == null) {
				count = Integer.valueOf(0);
			}

			count = Integer.valueOf(count.intValue() + 1);

			FiscalError fError = FiscalError.fromErrorCode(errCode);
			errorCounts.put(command, count);

			// Example: the first four failures of one command give tries 1 to 4 of 5 with a retry
			// prompt. The fifth also strikes the requested file from the expected set when the
			// command was a file init.
			if (count.intValue() < 5) {
				errorMessage.append("Eroare : " + errCode + (fError != null ? " Adica " + fError.roText : "") + ". Incercare " + count + " din " + 5 + " . Apasa OK pt continuare .");

				throw new StateChangeException(PrinterState.SHOW_ERROR_TO_USER_WITH_RETRY);
			} else {
				errorMessage.append("Eroare : " + errCode + (fError != null ? " Adica " + fError.roText : "") + " . Am incercat de " + 5);
				if (command instanceof XmlReportInitForFilenameRequest2018) {
					String fileName = ((XmlReportInitForFilenameRequest2018) command).getFilename();
					logWithState("XMLREPORT Removing file " + fileName + " from expected file map");
					removeExpectedFile(fileName);
				}
				throw new StateChangeException(PrinterState.SHOW_ERROR_TO_USER_AND_CANCEL_BON);
			}

		}

	}

	/**
	 * Sends one command with the next sequence number, then reads and handles the reply. No reply,
	 * or a timeout, throws CONNECTION_LOST. A NAK is only logged and the handler is skipped, as it
	 * is for a reply that is neither a NAK nor correct. For a correct reply, any error-derived
	 * state is thrown before the handler runs. Synchronized, so exchanges started by different
	 * callers do not interleave on the line.
	 */
	private synchronized void executeCommand(Command2018 command, ResponseHandler handler) throws IOException, StateChangeException {

		sendCommand(command, nextSequence());

		Response2018 response_2018;
		if (((response_2018 = readResponse()) == null) || (response_2018.isTimeout())) {
			throw new StateChangeException(PrinterState.CONNECTION_LOST);
		}

		if (response_2018.isNakResponse()) {
			handler.context.logWithState("NACK !!");
			return;
		}

		if (response_2018.isCorectResponse()) {

			PrinterState anotherState = null;
			Vector errors = response_2018.getErrors();
			Vector infos = response_2018.getInfos();
			Vector warnings = response_2018.getWarnings();

			boolean anotherSyntax = false;
			handler.context.noPaperDetected = false;
			boolean saleUntouched = false;
			// Local flag: each correct reply sets the field to whether this reply reported an open
			// receipt, clearing any earlier value.
			boolean recoveryRequested = false;

			if (infos.size() > 0) {
				for (Object info : infos) {

					handler.context.logWithState("INFO : " + info);
					recoveryRequested = (info == FiscalErrorMessage.msg23_FISCAL_RECEIPT_OPEN) || recoveryRequested;

				}
			}

			handler.context.recoveryRequested = recoveryRequested;

			if (warnings.size() > 0) {
				for (Object warning : warnings) {
					handler.context.logWithState("WARNING : " + warning);
				}
			}

			// priorityRequested is reset and set under stateLock, which createZReportBon also
			// takes to read it.
			synchronized (handler.context.stateLock) {

				handler.context.priorityRequested = false;

				if (errors.size() > 0) {
					for (Object error : errors) {

						handler.context.logWithState("ERROR : " + error);

						anotherSyntax = (error == FiscalErrorMessage.msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE) || anotherSyntax;

						handler.context.noPaperDetected = (error == FiscalErrorMessage.msg20_NO_PAPER) || handler.context.noPaperDetected;
						handler.context.priorityRequested = (error == FiscalErrorMessage.msg12_24_hours_since_last_report) || handler.context.priorityRequested;

						saleUntouched = (error == FiscalErrorMessage.msg00_SYNTAX_ERROR) || saleUntouched;
					}

					if (handler.context.noPaperDetected) {
						anotherState = PrinterState.NO_PAPER;
					}
				}

			}

			// Later checks override earlier ones: no paper, then Z report due, then invalid fiscal
			// mode, then syntax error. Example: a reply with both no paper and a syntax error
			// throws SYNTAX_ERROR, but noPaperDetected stays set, so the next loop pass goes to
			// NO_PAPER.
			if (errors.size() > 0) {

				// The 24h error is ignored for Z and X reports and during the initial tests, so
				// their replies still reach the handler.
				if (handler.context.priorityRequested) {
					if (command instanceof RaportZ2018) {
						handler.context.logWithState("Z command already in process, ignoring 24h error !");
					}
					else if (command instanceof RaportX2018) {
						handler.context.logWithState("X command already processed, ignoring 24h error !");
					} else if (handler.context.state == PrinterState.INITIAL_TESTS) {
						handler.context.logWithState("Ignoring Z Report required in state INITIAL_TESTS");
					}

					else {
						anotherState = PrinterState.Z_REPORT_REQUIRED;
					}
				} else {
					handler.context.zReportWarned = false;
				}

				if (anotherSyntax) {
					anotherState = PrinterState.INVALID_FISCAL_MODE;
				}

				// The syntax error marks the command, and printBon fails its bon on the next
				// attempt.
				if (saleUntouched) {
					command.increaseErrCount();
					anotherState = PrinterState.SYNTAX_ERROR;
				}

			}

			if (anotherState != null) {
				throw new StateChangeException(anotherState);
			}

			handler.handle(response_2018, (Response2) response_2018.buildResponse(response_2018.getData()), command);

		}
	}

	/**
	 * Builds a Report bon with one department report for each number from 1 to
	 * reportListener.getStatus() when departmentReports is set, followed by the X report as the
	 * last command. Example: a status of 3 gives departments 1, 2 and 3, then X.
	 */
	public final Bon createXReportBon() {

		Bon xReport = new Bon("X_" + new Date(), "Report");

		if (this.departmentReports) {
			for (int i = 1; i <= reportListener.getStatus(); i++) {
				DepartmentReport2018 departmentReport = new DepartmentReport2018(i);
				xReport.addCommand(departmentReport);
			}
		}

		Command2018 xReportCommand = new RaportX2018();
		xReport.addCommand(xReportCommand);
		xReportCommand.setLast(true);

		return xReport;
	}

	/**
	 * Same layout as the X bon, with a Z report last. When a 24h error is pending, the bon is
	 * marked priority, so enqueueBon puts it at the front of the queue.
	 */
	public final Bon createZReportBon() {

		Bon zReport = new Bon("Z_" + new Date(), "Report");

		if (departmentReports) {
			for (int i = 1; i <= reportListener.getStatus(); i++) {
				DepartmentReport2018 departmentReport = new DepartmentReport2018(i);
				zReport.addCommand(departmentReport);
			}
		}

		Command2018 xReportCommand = new RaportZ2018();
		zReport.addCommand(xReportCommand);
		xReportCommand.setLast(true);

		synchronized (stateLock) {
			if (priorityRequested) {
				zReport.setPriority(true);
			}
		}

		return zReport;

	}

	/**
	 * Builds a fiscal memory report bon from a property map: by dates when both date_start and
	 * date_stop are present, otherwise by the closure numbers z_start to z_stop. tip_raport gives
	 * the report type and report_results_folder the output folder.
	 */
	public static Bon createReportBon(Map reportProperties) {

		ReportPrintType reportType = (ReportPrintType) reportProperties.get("tip_raport");
		Object dateStart = reportProperties.get("date_start");
		Object dateStop = reportProperties.get("date_stop");

		Command2018 report = null;

		if ((dateStart != null) && (dateStop != null)) {
			report = new ReportFiscalMemoryByDates2018((Date) dateStart, (Date) dateStop, reportType);
		} else {
			Object indexZStart = reportProperties.get("z_start");
			Object indexZStop = reportProperties.get("z_stop");
			if ((indexZStart != null) && (indexZStop != null)) {
				report = new ReportFiscalMemoryByClosureNumber2018(((Integer) indexZStart).intValue(), ((Integer) indexZStop).intValue(), reportType);
			}
		}

		report.setResultsFolder((String) reportProperties.get("report_results_folder"));

		Bon reportBon = new Bon("Report_" + new Date(), "Report");
		reportBon.addCommand(report);
		report.setLast(true);

		return reportBon;
	}

	/**
	 * Entry point for a receipt from outside; it delegates to queueReceiptWithKickout, so every
	 * receipt also queues a drawer kickout bon.
	 */
	public final synchronized void enqueueReceipt(Vector<Command2018> externalCommands, String bonCode, String taxId, boolean printCopy, Vector<RealPaymentBean> realPaymentBeans) {

		queueReceiptWithKickout(externalCommands, bonCode, taxId, printCopy, realPaymentBeans);
	}

	/**
	 * Queues two bons: the receipt, framed by an open command carrying the client tax id and a
	 * close command marked last, then a separate bon holding only the drawer kickout. A copy is
	 * requested when printCopy is set, or when needsCopy is on and a client tax id is given.
	 * Taking the monitor waits for any printBon or executeCommand in progress, as both synchronize
	 * on this object.
	 */
	public final synchronized void queueReceiptWithKickout(Vector<Command2018> externalCommands, String bonCode, String clientTaxId, boolean printCopy, Vector<RealPaymentBean> realPaymentBeans) {
		Bon bon = new Bon(bonCode, "Comanda");
		bon.setNeedsCopy(printCopy || (needsCopy && (clientTaxId.length() > 0)));
		bon.setRealPayments(realPaymentBeans);

		boolean hasTaxId = DataUtils.isNotEmpty(clientTaxId);

		OpenFiscalReceipt2018 initialCommand = new OpenFiscalReceipt2018(1, "0001", 1, hasTaxId, clientTaxId, "");
		bon.addCommand(initialCommand);

		for (Command2018 command : externalCommands) {
			bon.addCommand(command);
		}
		ClosingFiscalReceipt2018 lastCommand = new ClosingFiscalReceipt2018();

		lastCommand.setLast(true);
		bon.addCommand(lastCommand);
		bonQueue.enqueue(bon);

		bon = new Bon("", "Comanda");
		DrawerKickout2018 drawerKickoutCommand = new DrawerKickout2018(500);
		drawerKickoutCommand.setLast(true);
		bon.addCommand(drawerKickoutCommand);
		bonQueue.enqueue(bon);
	}

	/**
	 * A Comanda bon holding one journal copy command for the given Z, receipt and fiscal numbers;
	 * removeBonFromQueue queues it after a printed receipt that asked for a copy.
	 */
	private static Bon createDuplicateBon(int nrZ, int nrBon, int nrFiscal) {

		Bon bon = new Bon("DuplicatDinJE_" + new Date(), "Comanda");
		CopieBon2018 copieCommand = new CopieBon2018(nrZ, nrBon, 0, nrFiscal);
		copieCommand.setLast(true);
		bon.addCommand(copieCommand);
		return bon;

	}

	/**
	 * A bon with a single internal debit or credit command for the amount, keyed by the given
	 * code.
	 */
	public static Bon createDebitCreditBon(double amount, String code) {

		Bon adjustmentBon = new Bon(code, "Comanda");
		Command2018 adjustmentCommand = new InternalDebitingCrediting2018(amount);
		adjustmentBon.addCommand(adjustmentCommand);
		adjustmentCommand.setLast(true);

		return adjustmentBon;

	}

	public final void logWithState(String msg) {
		logger.addLog(state + ": " + msg);
	}

	/**
	 * Stops the loop after the current pass; a pass that is sleeping or waiting for bytes finishes
	 * first.
	 */
	public final void shutdown() {
		setConnected(false);
		running = false;
	}

	/**
	 * Priority bons go to the front of bonQueue and all others to the back.
	 */
	public final synchronized void enqueueBon(Bon bon) {

		if (bon.isPriority()) {
			bonQueue.pushFront(bon);
		} else {
			bonQueue.enqueue(bon);
		}

	}

	/**
	 * Polls available() every 100 ms for up to 10 s until at least amount bytes are buffered, and
	 * returns the last count seen. Callers compare the result with what they need, because a
	 * timeout returns a smaller number.
	 */
	private static int waitForBytes(InputStream input, int amount) throws IOException {

		int bytesAvailable = -1;
		long sendComamndStart = System.currentTimeMillis();
		while ((sendComamndStart + 10000L) > System.currentTimeMillis()) {
			bytesAvailable = input.available();
			if (bytesAvailable < amount) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException exc) {
				}
			} else {
				break;
			}
		}
		return bytesAvailable;

	}

	private void setConnected(boolean connected) {
		logWithState("SET CONNECTED TO : " + connected);
		logger.connected(connected);
	}

	/**
	 * Reads and discards input until pipeCleanTimeout passes with nothing arriving. Each read
	 * restarts the timer, so a device that keeps sending extends the wait. The discarded bytes are
	 * logged in hex, and any exception returns false, which makes run reconnect.
	 */
	protected boolean cleanPipe() {

		StringBuilder hex = new StringBuilder();
		try {

			long t1 = System.currentTimeMillis();

			while ((t1 + pipeCleanTimeout) > System.currentTimeMillis()) {

				int len = input.available();

				if (len > 0) {
					t1 = System.currentTimeMillis();
					byte[] byteBufer = new byte[len];
					int lenEC = input.read(byteBufer);
					for (int i = 0; i < lenEC; i++) {
						hex.append(Integer.toHexString(byteBufer[i])).append(" ");
					}
				} else {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException exc) {
					}

				}
			}

			logWithState("PipeCleaned [" + hex.toString() + " ]");
			return true;

		} catch (Exception ex) {
			logWithState(ex.getMessage());
			ex.printStackTrace();

			return false;
		}

	}

	/**
	 * Reads the four length characters into responseBuffer and returns the length as an Integer,
	 * or a timed-out Response2018 when fewer than four bytes arrive. Each byte minus 48 gives one
	 * nibble: bytes 0x30 0x30 0x35 0x3A give 0, 0, 5 and 10, so the length is 0x5A, which is 90.
	 */
	private Object readLength(InputStream inputStream, StringBuilder debugHex) throws IOException {

		int len;
		int pos = waitForBytes(inputStream, 4);
		if (4 > pos) {
			logWithState("TIMEOUT READING LENGTH : Expected to read 4 but found " + pos);
			Response2018 response;
			(response = new Response2018()).setTimeout(true);
			return response;
		}
		byte[] responseLenBytes = new byte[4];
		inputStream.read(responseLenBytes);
		System.arraycopy(responseLenBytes, 0, responseBuffer, bufferPosition, 4);
		bufferPosition += 4;

		len = 0;

		// four ASCII nibbles, most significant first
		for (int i = 0; i < 4; i++) {
			byte b = responseLenBytes[i];
			int nibble = b - 48;
			debugHex.append(Integer.toHexString(nibble)).append("=").append(Integer.toHexString(b)).append(" ");
			len = (len << 4) + nibble;
		}

		return len;

	}

	/**
	 * Reads the reply's command code the same way as readLength, one nibble per character, and
	 * returns an Integer or a timed-out Response2018.
	 */
	private Object readCommand(InputStream inputStream, StringBuilder commandHex) throws IOException {
		int pos = waitForBytes(inputStream, 4);
		if (4 > pos) {
			logWithState("TIMEOUT READING CMD : Expected to read 4 but found " + pos);
			Response2018 response;
			(response = new Response2018()).setTimeout(true);
			return response;
		}
		byte[] cmdbytes = new byte[4];
		inputStream.read(cmdbytes);
		System.arraycopy(cmdbytes, 0, responseBuffer, bufferPosition, 4);
		bufferPosition += 4;

		int response_cmd = 0;

		for (int i = 0; i < 4; i++) {
			byte b = cmdbytes[i];
			int nibble = b - 48;

			commandHex.append(Integer.toHexString(nibble)).append("=").append(Integer.toHexString(b)).append(" ");

			response_cmd = (response_cmd << 4) + nibble;
		}
		return response_cmd;
	}

	/**
	 * Example: after 127 the counter reaches 128 and restarts at 1, so values run from 1 to 127
	 * and are never 0.
	 */
	private synchronized int nextSequence() {

		sequenceNumber++;
		if (sequenceNumber >= 128) {
			sequenceNumber = 1;
		}
		return sequenceNumber;
	}

	/**
	 * The value readResponse expects to find in the reply.
	 */
	private synchronized int currentSequence() {
		return sequenceNumber;
	}

	/**
	 * Writes the framed bytes from command.getBytes and logs them. The hex summary leaves out the
	 * first 4 and the last 6 bytes of the frame, so a 30 byte frame logs 20 bytes, indexes 4 to
	 * 23.
	 */
	protected void sendCommand(Command2018 command, int sequence) throws IOException {
		byte[] bytes = command.getBytes(sequence);
		byte[] imprimableBon = new byte[bytes.length - 10];
		System.arraycopy(bytes, 4, imprimableBon, 0, imprimableBon.length);
		StringBuilder command_Lang = new StringBuilder();
		String hex = StringUtils.toHex(imprimableBon);

		command_Lang.append("(send cmd) >> " + command.getClass().getSimpleName() + " (parameters send) > " + hex + " [");
		for (byte b : bytes) {
			command_Lang.append(Integer.toHexString(b)).append(" ");
		}
		command_Lang.append("]\n\n");

		logWithState(command_Lang.toString());

		output.write(bytes, 0, bytes.length);
		output.flush();
	}

	/**
	 * Reads one reply. Byte 22 makes it wait for another first byte, byte 21 gives a NAK response,
	 * byte 1 starts a full frame, and any other byte yields null. A frame is read part by part
	 * (length, sequence, command code, data, separator, eight status bytes, postamble, four
	 * checksum bytes, terminator), each after waitForBytes confirms enough input. A timeout inside
	 * the frame yields null, which executeCommand treats as a lost link, and a wrong sequence
	 * throws MUST_CLEAN_PIPE.
	 */
	protected Response2018 readResponse() throws IOException, StateChangeException {

		Response2018 responseObj = null;
		bufferPosition = 0;
		boolean end;
		do {
			StringBuilder rawResponse = new StringBuilder();
			rawResponse.append(" (response) << ");
			end = false;
			int bytesWaitFirstByte = waitForBytes(input, 1);
			if (bytesWaitFirstByte <= 0) {
				logWithState("TIMEOUT FIRST BYTE : Expected to read 1 but found " + bytesWaitFirstByte);
				responseObj = new Response2018();
				responseObj.setTimeout(true);
			} else {
				int firstByte = input.read();
				switch (firstByte) {
					case 1:
						responseBuffer[bufferPosition++] = (byte) firstByte;
						rawResponse.append(Integer.toHexString(1)).append(" ");
						Object responseLengthResultObj = readLength(input, rawResponse);
						if (responseLengthResultObj instanceof Response2018) {
							responseObj = (Response2018) responseLengthResultObj;
						} else {
							Integer len = (Integer) responseLengthResultObj;

							int responseSeqByte = input.read();

							responseBuffer[bufferPosition++] = (byte) responseSeqByte;

							// The sequence travels offset by 32, so a byte of 37 means sequence 5.
							int responseSeq = responseSeqByte - 32;

							rawResponse.append(Integer.toHexString(responseSeq + 32)).append(" ");

							int seqNo = currentSequence();

							if (responseSeq != seqNo) {
								logWithState("OUT OF SEQUENCE !!! ( our sequence : " + seqNo + " ecr sequence : " + responseSeq + " )");
								throw new StateChangeException(PrinterState.MUST_CLEAN_PIPE);
							}

							Object commandResultResponse = readCommand(input, rawResponse);
							if (commandResultResponse instanceof Response2018) {
								responseObj = (Response2018) commandResultResponse;
							} else {
								Integer response_cmd = (Integer) commandResultResponse;

								logWithState("REPLY COMMAND CODE : " + response_cmd);

								// Example: a length of 90 leaves 90 - 32 - 19 = 39 data bytes to
								// read.
								int dataLen = len.intValue() - 32 - 19;

								int bytesAvailable = waitForBytes(input, dataLen);

								if (bytesAvailable < dataLen) {
									logWithState("TIMEOUT PACKAGE BYTES : Expected to read " + dataLen + " but found " + bytesAvailable);
									new Response2018().setTimeout(true);
									responseObj = null;
								} else {

									byte[] dataBytes = new byte[dataLen];

									input.read(dataBytes);

									System.arraycopy(dataBytes, 0, responseBuffer, bufferPosition, dataLen);
									bufferPosition += dataLen;

									for (byte b : dataBytes) {
										rawResponse.append(Integer.toHexString(b)).append(" ");
									}

									int separatorsPresentBytes = waitForBytes(input, 1);
									if (separatorsPresentBytes <= 0) {
										logWithState("TIMEOUT SEPARATOR : Expected to read 1 but found " + separatorsPresentBytes);
										new Response2018().setTimeout(true);
										responseObj = null;
									} else {
										int separator = input.read();
										responseBuffer[bufferPosition++] = (byte) separator;

										// A wrong separator, postamble or terminator byte is only
										// logged, and the frame is still accepted.
										if (separator != 4) {
											logWithState("SEPARATOR : Expected to read 4 but found " + separator);
										}

										rawResponse.append(Integer.toHexString(separator)).append(" ");
										int statusLength = 8;

										int okBytes = waitForBytes(input, statusLength);
										if (okBytes < statusLength) {
											logWithState("TIMEOUT STATUS BYTES : Expected to read " + statusLength + " but found " + okBytes);
											new Response2018().setTimeout(true);
											responseObj = null;
										} else {
											byte[] status = new byte[statusLength];

											input.read(status, 0, statusLength);
											System.arraycopy(status, 0, responseBuffer, bufferPosition, statusLength);
											bufferPosition += statusLength;

											for (byte b : status) {
												rawResponse.append(Integer.toHexString(b));
												rawResponse.delete(rawResponse.length() - 8, rawResponse.length() - 2);
												rawResponse.append(" ");
											}

											int okBytesFinal = waitForBytes(input, 1);
											if (okBytesFinal <= 0) {
												logWithState("TIMEOUT POSTAMBLE : Expected to read 1 but found " + okBytesFinal);
												new Response2018().setTimeout(true);
												responseObj = null;
											} else {
												int postamble = input.read();

												responseBuffer[bufferPosition++] = (byte) postamble;

												if (postamble != 5) {
													logWithState("POSTAMBLE : Expected to read 5 but found " + postamble);
												}
												rawResponse.append(Integer.toHexString(postamble)).append(" ");
												int checkSumBytes = waitForBytes(input, 4);
												if (checkSumBytes < 4) {
													logWithState("TIMEOUT CRC BYTES : Expected to read 4 but found " + checkSumBytes);
													new Response2018().setTimeout(true);
													responseObj = null;

												} else {
													byte[] crc = new byte[4];
													input.read(crc);
													System.arraycopy(crc, 0, responseBuffer, bufferPosition, 4);
													bufferPosition += 4;

													for (byte b : crc) {
														rawResponse.append(Integer.toHexString(b)).append(" ");
													}

													int okBytesFinal2 = waitForBytes(input, 1);
													if (okBytesFinal2 <= 0) {
														logWithState("TIMEOUT END SEPARATOR : Expected to read 1 but found " + okBytesFinal2);
														new Response2018().setTimeout(true);
														responseObj = null;
													} else {
														int separator2 = input.read();

														if (separator2 != 3) {
															logWithState("TERMINATOR : Expected to read 3 but found " + separator2);
														}
														rawResponse.append(Integer.toHexString(separator2));

														responseObj = new Response2018(dataBytes, status, response_cmd.intValue());

														byte[] completeBuffer = new byte[bufferPosition + 1];
														System.arraycopy(responseBuffer, 0, completeBuffer, 0, completeBuffer.length);
														// The checksum covers the bytes stored in
														// responseBuffer; a mismatch flags the response but
														// does not reject it.
														byte[] sum = FiscalUtils.checksum(completeBuffer);
														if (!FiscalUtils.bytesEqual(sum, crc)) {
															logWithState("WARNING : CRC ERROR");
															responseObj.setCrcError(true);
														}
													}
												}
											}
										}
									}
								}
							}
						}
						break;
					case 21:
						rawResponse.append(" NAK ");
						responseObj = new Response2018();
						responseObj.setNakResponse(true);
						break;
					case 22:
						// device busy, wait for the next byte
						end = true;
						break;
					default:
						responseObj = null;
						break;
				}
			}

			rawResponse.append("\n");
			if (!end) {
				logWithState(rawResponse.toString());
			}

		} while (end);

		return responseObj;
	}

	/**
	 * Any error count above zero marks the bon as failed.
	 */
	private static boolean hasErrors(Bon bon) {
		if (bon.getErrorCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes the chunk text to reportListener.exchange and copies the returned bytes into the file
	 * buffer at startAt, returning their count. Any exception, including a chunk longer than the
	 * space left in the buffer, is logged and gives -1.
	 */
	private int decodeChunk(byte[] currentFileBytes, String base64FileContents, int startAt) {

		byte[] decodedBytes = null;

		try {
			decodedBytes = reportListener.exchange(base64FileContents.getBytes());
			System.arraycopy(decodedBytes, 0, currentFileBytes, startAt, decodedBytes.length);
			return decodedBytes.length;
		} catch (Exception exc) {
			exc.printStackTrace();

			System.err.println(" currentFileBytes = " + currentFileBytes + " contents base 64 " + base64FileContents + " decoded size = " + decodedBytes + " startat : " + startAt);

			logWithState("Exception : " + exc.getMessage() + " currentFileBytes size = " + currentFileBytes.length + " contents base64 " + base64FileContents + " decoded size = " + (decodedBytes != null ? String.valueOf(decodedBytes.length) : "null") + " startAt = " + startAt);
			Logger.logException(this, exc);
			return -1;
		}

	}

	/**
	 * Picks the save name for a downloaded file and returns its absolute path under
	 * reportsFolder/initialResultsFolder, creating that folder if needed. An exact entry in
	 * xmlFileNames wins; otherwise every key ending with the name is tried and the last match in
	 * map order is used, and with no match the device's name is kept. A list_file.xml, in any
	 * case, is saved as List_file.
	 */
	private String resolveDownloadPath(String currentFileName, String initialResultsFolder, Map<String, String> xmlFileNames, String reportsFolder) {

		String normalizedFileName = currentFileName;
		String suppliedFileName = null;
		if (xmlFileNames.get(currentFileName) != null) {
			suppliedFileName = xmlFileNames.get(currentFileName);
			normalizedFileName = suppliedFileName;
		} else {
			for (String alias : xmlFileNames.keySet()) {
				if (alias.endsWith(currentFileName)) {
					normalizedFileName = xmlFileNames.get(alias);
				}
			}
		}

		String shortName = baseName(normalizedFileName);
		String directoryPath = reportsFolder + "/" + initialResultsFolder;
		File folder = new File(directoryPath);
		folder.mkdirs();
		if (!folder.exists()) {
			logger.addLogAndNotifyUser(LogerInterfaceMessage.NU_POT_CREA_DIRECTORUL_TREBUIE_CREAT_MANUAL, directoryPath);
		}

		if (shortName.equalsIgnoreCase("list_file.xml")) {
			shortName = "List_file";
		}

		String normalizedPath = directoryPath + "/" + shortName;
		return new File(normalizedPath).getAbsolutePath();
	}

	/**
	 * Returns the part after the last '/', so a/b.xml gives b.xml; a name with no '/', or with '/'
	 * only at index 0, is returned whole.
	 */
	static String baseName(String normalizedFileName) {
		int index = normalizedFileName.lastIndexOf("/");
		if (index > 0) {
			return normalizedFileName.substring(index + 1, normalizedFileName.length());
		} else {
			return normalizedFileName;
		}
	}

	/**
	 * Parses the saved list file with the SAX reader from createXmlReader and returns the name
	 * pairs collected by FileListXmlHandler. External entities are switched off first, and a
	 * reader that rejects those features is still used. Parse and I/O errors are logged, and the
	 * pairs collected so far are returned.
	 */
	private Vector<StringPair> parseReportList(String absoluteFileName) {
		URI URL = new File(absoluteFileName).toURI();

		Vector<StringPair> staffNames = new Vector<StringPair>();
		try {
			XMLReader xr = createXmlReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Logger.logException(this, e);
			}
			FileListXmlHandler listNamesStaff = new FileListXmlHandler(this, staffNames);
			xr.setContentHandler(listNamesStaff);
			xr.setErrorHandler(listNamesStaff);
			String unicodeURI = URL.toASCIIString();
			logger.addLog("Parsing Absolute Path : " + absoluteFileName + " with URI(ascii) \"" + unicodeURI + "\"");
			xr.parse(unicodeURI);
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (SAXException e) {
			Logger.logException(this, e);
		}

		return staffNames;
	}

	/**
	 * Removes every expected file whose key ends with the given name. The keys are collected
	 * first, because removing entries while iterating the key set would break the iteration.
	 */
	private void removeExpectedFile(String currentFileName) {
		Vector removeKeys = new Vector();
		for (String key : expectedFiles.keySet()) {
			if (key.endsWith(currentFileName)) {
				removeKeys.add(key);
			}
		}

		for (Object keyToRemove : removeKeys) {
			expectedFiles.remove((String) keyToRemove);
		}
	}

	/**
	 * Zips every entry of xmlFolder into a time-stamped file in the temp directory and posts it as
	 * a multipart form together with params.json, the recipient and the password. Returns the
	 * server's reply lines joined by newlines; on an I/O error it logs the error and returns what
	 * was read, which may be empty.
	 */
	private static String uploadFilesToServer(String postURL, String dest, String cui, String serialNo, String xmlFolder, String paramsFileName, String xml_report_password) {

		String charset = "UTF-8";

		StringBuffer serverReply = new StringBuffer();
		StringBuilder zipFileName = new StringBuilder();
		String tempDir = FileUtils.getTempDir();
		File tempDirFile = new File(tempDir);
		if (!tempDirFile.exists()) {
			tempDirFile.mkdirs();
		}

		zipFileName.append(tempDir).append(File.separator).append("easyAnaf_").append(cui).append("_").append(serialNo).append("_").append(Formatters.currentDateAndTimeForFileSystem.format(new Date())).append(".zip");

		try {

			File[] files = new File(xmlFolder).listFiles();
			LoggerFactory$1.zipCreateRecursive(files, zipFileName.toString());

			UploadClient mpu = new UploadClient(postURL, charset);

			mpu.addHeader("User-Agent", "Fiscalwire Agent");
			mpu.addHeader("Test-Header", "Header-Value");

			mpu.addField("recipient", dest);
			mpu.addField("password", xml_report_password);
			mpu.addFile("file", new File(zipFileName.toString()));
			mpu.addFile("params", new File(paramsFileName));

			List<String> response = mpu.send();
			System.out.println("SERVER REPLIED:");

			for (String line : response) {
				System.out.println(line);
				serverReply.append(line + "\n");
			}

		} catch (IOException exc) {
			Logger.logException("UploadFilesToEasyAnafServer", exc);

		}

		return serverReply.toString();

	}

	/**
	 * Supplies the SAX reader that parseReportList uses.
	 */
	protected abstract XMLReader createXmlReader();

	/**
	 * Exports the status of a successful read-date command, used by the response handlers.
	 */
	void exportReadDateStatus(ReadingDateResponse response, String sessionId) {
		// The exported status text is the session id, then '|', then the device date and hour.
		logger.exportStatusWithActionType(LogerInterfaceMessage.READ_DATE_COMMAND_SUCCESS, sessionId + "|" + response.getDate() + " " + response.getHour(), "", null, PopupMode.INFORMATIVE_ONLY);
	}

	/**
	 * A date read inside a bon answers the session that queued it: the reply is logged and its
	 * status exported under that session id.
	 */
	void extractCurrentRamFiscalReceiptNumber(ReadingDateResponse response, String sessionId) {
		logger.translateGetDateRaspuns(response);
		exportReadDateStatus(response, sessionId);
	}

	/**
	 * The device accepted the open receipt command, so the current bon is now being printed.
	 */
	void onFiscalReceiptOpened() {
		receiptPrinting = true;
	}

	/**
	 * Saves the device serial and the company tax id next to the program, for the tools that
	 * report which device is attached.
	 */
	void saveEcrNumberToFile(String serial, String cui) {
		// The file is rewritten on every call, and the cui key is left out when no tax id is
		// known.
		Properties props = new Properties();
		props.put("serie_echipament", serial);
		if (cui != null) {
			props.put("cui", cui);
		}
		// Written to the current directory as ecr_number.properties.
		String fileName = FileUtils.getCurrentDir() + File.separator + "ecr_number.properties";
		try (OutputStream out = new FileOutputStream(fileName)) {
			props.store(out, deviceName());
		} catch (IOException exc) {
			Logger.logException(this, exc);
		}
	}

	/**
	 * Baud rate the device uses after a speed change, for a speed index as sent to it.
	 */
	static int mapEcrSpeed2TachoSpeed(String speedIndex) {
		return speedFor(speedIndex);
	}

	/**
	 * Set when the device reports that it talks over the network interface.
	 */
	static volatile boolean tcpMode = false;

	/**
	 * Only set here, and never cleared anywhere in this class.
	 */
	static void saveTcpMode() {
		tcpMode = true;
	}

	/**
	 * Baud rate for a serial speed value reported by the device.
	 */
	static int speedFor(String value) {
		// Looks up the SerialSpeed constant named by the value with an underscore in front; a
		// value with no such constant makes valueOf throw IllegalArgumentException.
		return SerialSpeed.valueOf("_" + value).speed;
	}

}
