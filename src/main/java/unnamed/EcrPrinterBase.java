package unnamed;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Base of the fiscal printer (ECR) drivers under ro.ixsanix.ecr. EcrFactory builds a driver by
 * name, then calls loadSettings with its conf/ecr properties, setServer and onStateChange.
 * Drivers that hand the receipt text to an outside program use printingThread, which writes each
 * receipt as a file in the configured directory and runs the configured command there.
 */
public abstract class EcrPrinterBase implements FiscalPrinter {

	/** lowest and highest tax group the device accepts */
	protected static int minGroup = 1;
	protected static int maxGroup = 99;

	/** settings read from conf/ecr/[model].properties */
	protected Properties settings = new Properties();

	/** payment name, upper case, to the printer's payment code */
	public Hashtable<String, String> paymentTypes = new Hashtable<String, String>();

	/** number of decimals the device expects for amounts */
	protected int decimalPlaces = 2;

	protected int priceDigits = 2;
	protected int paymentDigits = 2;
	protected int incarcaDigits = 2;
	protected int receiptNumbering = 0;

	/** folder, program and files used by drivers that talk to the device through files */
	protected String directory;
	protected String exeFile;
	protected String itemsFile;
	protected String systemPrefix;

	/** writes the receipts for file based drivers */
	protected ReceiptPrinter2 printingThread;

	/** gives the embedded web server */
	protected RowItemAccessor serverHost;
	protected int webServerPort = 8080;

	protected EcrModel ecrType;

	/** the device takes the older syntax of the receipt lines */
	protected boolean oldSyntax;

	/** notified of printed receipts */
	protected ItemPrintListener listener;

	/** the printer takes only some sections, set by the secondarydatecs module */
	public boolean connected = false;

	public void loadSettings(Properties p) {
		if (p == null) {
			Logger.logError(this, "ECR settings missing, defaults used");
			p = new Properties();
		}
		settings = p;
		decimalPlaces = Integer.parseInt(p.getProperty("decimalPlaces", "2").trim());
		priceDigits = Integer.parseInt(p.getProperty("priceDigits", "2").trim());
		paymentDigits = Integer.parseInt(p.getProperty("paymentDigits", "2").trim());
		incarcaDigits = Integer.parseInt(p.getProperty("incarcaDigits", "2").trim());
		receiptNumbering = Integer.parseInt(p.getProperty("receiptNumbering", "0").trim());
		minGroup = Integer.parseInt(p.getProperty("minGroup", "1").trim());
		maxGroup = Integer.parseInt(p.getProperty("maxGroup", "99").trim());
		webServerPort = Integer.parseInt(p.getProperty("webServerPort", "8080").trim());

		directory = p.getProperty("directory", "ecr");
		exeFile = p.getProperty("exeFile", "");
		itemsFile = p.getProperty("itemsFile", "items.dbf");
		systemPrefix = p.getProperty("systemPrefix", "");
		oldSyntax = "old".equalsIgnoreCase(p.getProperty(ConfigKey.syntaxType.name(), "new"));

		printingThread = new ReceiptPrinter2(directory, exeFile,
				p.getProperty("receiptFile", "bon.txt"),
				p.getProperty("answerFile", "answer.txt"),
				p.getProperty("errorFile", "error.txt"),
				Boolean.parseBoolean(p.getProperty("numberReceipts", "false")),
				p.getProperty("expectedAnswer"),
				p.getProperty("receiptFileMask"));
		printingThread.setName("Ecr Printing Thread");
		printingThread.setDaemon(true);
	}

	public final void setServer(RowItemAccessor server) {
		this.serverHost = server;
	}

	/**
	 * Reads the payment types of the database: the upper case name maps to the printer code.
	 */
	public void onStateChange(boolean primary) {
		try {
			for (PaymentType pt : PaymentTypeService.getInstance().findAll()) {
				if (pt.label != null && Validators.correctString(pt.ecrMapping)) {
					paymentTypes.put(pt.label.toUpperCase(), pt.ecrMapping);
				}
			}
		} catch (RuntimeException e) {
			Logger.logException(this, e);
		}
	}

	/** starts or restarts the connection to the device */
	public void onSetFlag(boolean start) {
		if (start) {
			startPrintingThread();
		}
	}

	/** stops the connection to the device */
	public void onFinish() {
		Logger.logVerbose(this, "ECR driver stopped");
	}

	/** starts selling on the device */
	public void onInit() {
		startPrintingThread();
	}

	public boolean startPrintingThread() {
		if (printingThread == null) {
			return false;
		}
		synchronized (printingThread) {
			if (printingThread.getState() == Thread.State.NEW) {
				printingThread.start();
			}
		}
		return true;
	}

	public final EcrModel getEcrType() {
		return ecrType;
	}

	@Override
	public boolean supportsCash() {
		return true;
	}

	@Override
	public boolean supportsMultiplePayments() {
		return true;
	}

	/** set when the printer is given only some sections (secondarydatecs module) */
	@Override
	public final boolean isSplitMode() {
		return connected;
	}

	@Override
	public final void setRestLogic(RowItemAccessor logic) {
		setServer(logic);
	}

	/** the listener told about printed receipts */
	public void onRequest(ItemPrintListener item) {
	}

	@Override
	public void setOperator(ItemPrintListener item) {
		listener = item;
		onRequest(item);
	}

	public final void setRepository(ItemPrintListener item) {
		setOperator(item);
	}

	/** serial number reader of the device */
	public void onReply(Task task) {
		Logger.logInfo(this, "serial number reader not used by " + getClass().getName());
	}

	public void onReceiptMap(Map params) {
		Logger.logError(this, "report not supported by " + getClass().getName() + " : " + params);
	}

	public void onPaymentMap(Map params) {
		Logger.logError(this, "report not supported by " + getClass().getName() + " : " + params);
	}

	/** sends ready made device commands */
	public void sendBon(String line, String bonId, int orderId, EcrModel model, String serieFiscala,
			Map<String, String> params, PaymentCollector payments) {
		printLine(line, bonId, orderId, model, serieFiscala, params, payments);
	}

	public void printLine(String line, String bonId, int orderId, EcrModel model, String serieFiscala,
			Map<String, String> params, PaymentCollector payments) {
		if (printingThread != null) {
			printingThread.enqueue(line);
		} else {
			Logger.logError(this, "cannot send bon " + bonId);
		}
	}

	/** sends receipts given as device command lines, as the web clients post them */
	public final void sendNativeBons(String lines, String bonId, int orderId, EcrModel model, String serieFiscala,
			Map<String, String> params, PaymentCollector payments) {
		sendBon(lines, bonId, orderId, model, serieFiscala, params, payments);
	}

	/** prints the receipts of an xml file */
	public final void loadBonsFromFile(String path) {
		processCashFile(path);
	}

	/** the printing state the device reported for a receipt */
	public final String getFeedback(String bonId) {
		return buildCommand(bonId);
	}

	/** forgets the reported states and restarts the connection */
	public final void clearFeedback() {
		printFooter();
	}

	/** answer of the device for a status query, null when it has none */
	public String buildCommand(String command) {
		return null;
	}

	/** the printer's payment code for a payment name, null when it has none */
	@Override
	public final String queryStatus(String query) {
		return paymentTypes.get(query.toUpperCase());
	}

	/**
	 * Prints the receipt file and removes it, so it is printed once.
	 */
	public void handleCommand(String path) {
		processCashFile(path);
		File f = new File(path);
		if (f.exists() && !f.delete()) {
			Logger.logError(this, "cannot delete " + path);
		}
	}

	/**
	 * Runs a cash file, the xml a client program leaves for the printer: its extra commands (cash
	 * in and out, X and Z reports) and its receipt.
	 */
	public void processCashFile(String path) {
		CashFileData data = new CashFileData(new ConfigLookup2(this));
		try {
			AppUtils.parseXml(data, path);
		} catch (Exception e) {
			Logger.logException(this, e);
			return;
		}
		for (CashOperation op : data.extraCommands) {
			switch (op.type) {
			case addCash:
				printPayment(op.param, "numerar");
				break;
			case removeCash:
				printPayment(-op.param, "numerar");
				break;
			case xReport:
				openReceipt();
				break;
			case zReport:
				closeReceipt();
				break;
			}
		}
		if (data.items.size() > 0) {
			double total = 0;
			for (SaleItem si : data.items) {
				total += si.quantity * si.ppuDupaDiscount;
			}
			printReceipt(data.items, total, data.payments, PaymentTypeService.getInstance().findDefault(),
					data.ads, data.bonId, data.orderId, data.fiscalCode, null, null);
		}
	}

	@Override
	public abstract void printReceipt(Vector<SaleItem> items, double total, Vector<PaymentLine> payments,
			PaymentType paymentType, Vector<String> comments, String receiptNumber, int orderId,
			String fiscalCode, String extra1, String extra2);

	@Override
	public void openReceipt() {
		Logger.logInfo(this, "X report not supported by " + getClass().getName());
	}

	@Override
	public void closeReceipt() {
		Logger.logInfo(this, "Z report not supported by " + getClass().getName());
	}

	@Override
	public void printPayment(double amount, String paymentId) {
		Logger.logError(this, "cash in/out not supported by " + getClass().getName());
	}

	@Override
	public boolean isOnline() {
		return printingThread != null && printingThread.isAlive();
	}

	@Override
	public void reset() {
		Logger.logInfo(this, "reset not supported by " + getClass().getName());
	}

	@Override
	public void printFooter() {
		onFinish();
		onSetFlag(true);
	}

	@Override
	public boolean isReady() {
		return printingThread == null || printingThread.getState() != Thread.State.TERMINATED;
	}

	@Override
	public void printLine(String text) {
		Logger.logInfo(this, "not supported by " + getClass().getName() + " : " + text);
	}

	@Override
	public boolean isFiscal() {
		return true;
	}

	/**
	 * Tax group as the device takes it: a group outside minGroup..maxGroup becomes the nearest
	 * end.
	 */
	public static int calculateGroup(int group, int min, int max) {
		if (group < min) {
			return min;
		}
		if (max >= min && group > max) {
			return max;
		}
		return group;
	}

	public static String formatGroup(SaleItem item) {
		return String.valueOf(calculateGroup(item.grupa, minGroup, maxGroup));
	}

	/** product code as printed, the code when set, otherwise empty */
	public static String itemCode(SaleItem item) {
		return item.cod > 0 ? String.valueOf(item.cod) : "";
	}
}
