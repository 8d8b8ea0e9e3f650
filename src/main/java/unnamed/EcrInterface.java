package unnamed;

import java.util.LinkedList;
import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.prinezo.utils.noarch.Logger;

/**
 * abstract class for casa de marcat
 */
public abstract class EcrInterface extends UiStrings {

	/** asked how to react when the printer is disconnected */
	protected PrinterErrorCallback ecrState;

	protected LicenseState lookupTable;

	private CashRegisterConnection currentConnection;
	private CommandWriter frameParser;
	private AbstractResponseReader dataReader;

	/** holds ecrInterface log info */
	protected CommandListener ecrLogger;

	/** bons waiting to be printed */
	protected PersistentOrderList	outgoingQueue;

	/** printed bons, looked up when reading printer status */
	protected PersistentOrderList	feedbackList;

	/** false once the ecr is stopped */
	boolean	running	= true;

	private boolean	printingStarted	= false;

	private Vector deviceParams;

	/** ecr id starting from 0 */
	protected int	ecrId					= 0;

	private Vector<ItemPrintListener>	listeners;
	private boolean	retryEnabled;
	private PortLibrary	connectionType;

	/**
	 * Stores the listener vector as passed, so addItem and getItems work on the caller's vector.
	 */
	public EcrInterface(Vector licenseData, int ecrId,	Vector<ItemPrintListener> listeners, boolean retryEnabled, PortLibrary library) {
		this.ecrId				= ecrId;
		this.listeners			= listeners;
		this.retryEnabled		= retryEnabled;
		this.connectionType 	= library;

		ecrLogger				= new CommandListener(ecrId);

		// init printer error handler just after logger
		new ReceiptWrapper();
		ecrState				= new PrinterErrorHandler(ecrId);

		outgoingQueue			= new PersistentOrderList(ecrId);
		// Instance 0 uses the bare name, other ids get their number appended, so each ecr keeps
		// its own feedback file.
		feedbackList			= new PersistentOrderList("_ecr_persistent_feedback_list_" + (ecrId == 0 ? "" : ecrId));

		lookupTable				= new LicenseState(licenseData);
	}

	/**
	 * registers a listener notified when the printer ends
	 * sending/printing a bon
	 */
	public final void addItem(ItemPrintListener item) {
		listeners.add(item);
	}

	/**
	 * notify listeners about printer status
	 */
	public final void notifyListeners(BonOutcome outcome, Bon bon,
			int reportZ, int reportBon) {
		// Each listener gets -1 as its final argument, whatever the outcome.
		for (ItemPrintListener listen : listeners) {
			new Vector<String>();
			listen.printItem(bon.getIdOrder(), reportZ, reportBon, ecrId,
					outcome, bon.getOrderIdentifier(), 
					-1);
		}
	}

	/**
	 * returns the registered listeners
	 */
	public final Vector<ItemPrintListener> getItems() {
		return listeners;
	}

	public final void setLicenseValid(boolean b) {
		ecrState.setReportErrors(b);
	}

	/**
	 * starts printing thread if not started
	 */
	public final void resetDisplay() {
		// Checked outside the lock first so repeated calls stay cheap; both are checked again
		// inside the lock so a concurrent closeSale wins and only one thread starts.
		if ((!printingStarted) && running) {
			synchronized (this) {
				if (!running || printingStarted) {
					return;
				}
				printingStarted = true;
				running = true;
				Thread t = new EcrPrintingThread(this);
				t.setName("Ecr Printing Thread");
				t.start();
			}
		}
	}

	/**
	 * Clears running, which ends reconnect loops and stops resetDisplay from starting a thread.
	 */
	public final synchronized void closeSale() {
		Logger.logVerbose(this, ">>>>>>>>>>>>>> STOPING ECR <<<<<<<<<<<<");
		running = false;
		if (currentConnection != null) { 
			currentConnection.close();
		}
	}

	/**
	 * Returns the computed total even when nothing is queued; invalid input shows a dialog and
	 * returns 0.
	 */
	public final double readAmount(String orderContent, int orderId, String orderIdentifier) { 
		ecrLogger.log(this, "requesting sell:\n" + orderContent);

		double totalAmount	= 0d;
		Bon	   bon			= null;
		Vector<String>	  lines	= CashRegisterDetector.splitLines(orderContent);
		StringBuilder	   buf	= new StringBuilder();
		if (LineValidator.validateLines(lines, buf)) {
			LinkedList<ReceiptItem> list	= new LinkedList<ReceiptItem>();
			ReceiptItem				 ri		= null;
			for (String string : lines) {
				ri = ReceiptWrapper.parseItem(string, 0, 0, null);
				if (ri == null) {
					continue;
				}

				if (ri.itemType.equals(ItemType2.PRODUCT)) {
					totalAmount += ri.Quantity * ri.Price;
				} else if (ri.itemType.equals(ItemType2.ADAOS)) {
					// Percentages apply to the running total, so order matters: 10 x 5 then +10%
					// gives 55, a -10% after that gives 49.5.
					totalAmount += ri.percent / 100d * totalAmount;
				} else if (ri.itemType.equals(ItemType2.DISCOUNT)) {
					totalAmount -= ri.percent / 100d * totalAmount;
				} else if (ri.itemType.equals(ItemType2.SERTAR)) { 
					// drawer entries do not change the amount
				}

				list.add(ri);
			}
			// A bon is queued only if at least one line parsed into an item.
			if (list.size() > 0) {
				bon			= new Bon(list, orderId, orderIdentifier );
				bon.setSource(orderContent );

				outgoingQueue.add(bon);
			}
		} else {
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, buf.toString(), eroare);
		}
		return totalAmount;
	}

	/**
	 * used by Datecs printer when reading printer status
	 */
	public final String formatLine(String dataDeCautat) {
		String rezultat = null;

		Bon bon = feedbackList.findByOrderIdentifier(dataDeCautat);
		if (bon != null) {
			// Result is "identifier|Z|bon|explain", or "identifier|NOT_FOUND" when the identifier
			// is absent from the feedback list.
			rezultat = dataDeCautat + "|" + bon.getCasaZ() + "|" + bon.getCasaBon() + "|" + bon.getCasaExplain().toString();
		} else {
			rezultat = dataDeCautat + "|NOT_FOUND";
		}
		return rezultat;
	}

	public final void flushPrinter() {
		feedbackList.clear();
	}

	protected abstract void initDevice();

	/**
	 * if errors occurs this will be called; returns true once a cash register
	 * is connected again
	 */
	protected final boolean reconnect(boolean userRetry) {
		// close previous connection

		if(currentConnection != null)
		currentConnection.close();

		// When userRetry is set the first prompt is skipped and detection starts at once.
		if(!userRetry) {
			
			Logger.logInfo(this, "ECR INTERFACE: ecrRemoved()");
			// 0 means the user chose retry
			int rez = ecrState.handleDisconnected();
			if (rez != 0) {
				Logger.logInfo(this, "ECR INTERFACE: user choose IGNORE");
				closeSale();
				return false;
			} else {
				Logger.logInfo(this, "ECR INTERFACE: user choose RETRY");
			}
		}
		while (running) {
			CashRegisterConnection detected;

			// Detection runs under the lock so closeSale cannot interleave between the running
			// check and assigning the connection.
			synchronized (this) {
				if (!running) {
					return false;
				}

				detected = PortDetector.detectPort(ecrId, deviceParams, retryEnabled, connectionType);
				if (detected != null) {
					currentConnection	= detected;
					frameParser		= currentConnection.writer;
					dataReader		= currentConnection.reader;
					
					CashRegisterConnection connection = currentConnection;
					CommandListener	ecrLoggerLocal = ecrLogger;

					// The new connection's writer and reader are wired to this ecr's logger.
					if (connection.writer != null) {
						connection.writer.listener	= ecrLoggerLocal;
					}

					if (connection.reader != null) {
						connection.reader.logger	= ecrLoggerLocal;
					}
					
					try {
						ecrState.markOperational();
					} catch (Exception t) {
						Logger.logException(this, t);
					}
					return true;
				}

			}
			// Waits 500 ms between detection attempts; running is checked again after the wait.
			CashRegisterDetector.sleepMillis(500);
			if (!running) {
				return false;
			}
			if (detected == null) {
				Logger.logInfo(this, "ECR INTERFACE: ecrRemoved()");
				
				// In user-retry mode the stored status is read instead of prompting again.
				int rez = userRetry ? ecrState.getStatus() : ecrState.handleDisconnected();
				if ( rez != 0) { 
					Logger.logInfo(this, "ECR INTERFACE: user choose IGNORE");
					closeSale();
					return false;
				} else if (rez == 0) {
					Logger.logInfo(this, "ECR INTERFACE: user choose RETRY");
				}
			}
		}

		return false;
	}

	/**
	 * A failed write triggers a reconnect and the frame is sent again on the new connection;
	 * throws if the reconnect is refused.
	 */
	protected final void sendFrame(byte[] bcm) throws ForcedTerminationException2 {
		while(!
		frameParser.write(bcm) ){
			if(!this.reconnect(false)){
				throw new ForcedTerminationException2();
			}
		}
	}

	/**
	 * After a successful reconnect this returns an empty response (nothing arrived), as a timeout
	 * does.
	 */
	protected final ArrivedMessage readResponse(int timeout) throws ForcedTerminationException2 {
		// if reconnect fails throw
		ArrivedMessage result = new ArrivedMessage(-1);
		try {
			result = dataReader.readResponse(timeout);
		} catch (Exception e) {
			if(!this.reconnect(false)){
				throw new ForcedTerminationException2();
			}
		}
		return result;
	
	}

	protected final void flushBuffer() {
		if (dataReader != null && dataReader.countAvailable() > 0) {
			dataReader.stop();
		}
	}

	public final void showStatus(String orderIdentifier) {
		outgoingQueue.removeByOrderIdentifier(orderIdentifier);

	}

	public final void sendMessage(IntFilter orderPredicate) {
		outgoingQueue.removeMatching(orderPredicate);
	}

	public final void displayLines(Vector<String> params) {
		this.deviceParams = params;
		
	}
}
