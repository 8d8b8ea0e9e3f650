/*
 * Connects a host point-of-sale program to a fiscal printer through a driver object, ecrDriver,
 * which is either a TCP connector or a serial connection. loadSettings reads Properties into
 * fields. onSetFlag copies those fields into an EcrConfig and replaces the driver. The print and
 * report methods turn host data into command objects and queue them on that driver. For text
 * receipts, printLine hands the text to parseReceiptLines, which turns each line into sale,
 * discount, payment, text, code or report commands; buildPaymentCommands then regroups the payment
 * totals before the receipt is queued. loadSettings must run before onSetFlag, and most other
 * methods assume onSetFlag has already created ecrDriver.
 */
package ro.ixsanix.ecr.datecsgen4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.ecr.SerialLibraryType;
import ro.ixsanix.ecr.posintegration.POSPaymentBean;
import ro.prinezo.drivers.datecs.gen3.noarch.Bon;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.BarcodeQRCodes2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ClearDisplay2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.CloseNonFiscalReceipt2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.DisplayOnLowerLine2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.DisplayOnUpperLine2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.OpenNonFiscalReceipt2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.PrintFreeFiscalText2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.PrintFreeNonFiscalText2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.ReadingDate2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Sale2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Subtotal2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Total2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInit;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.ConfigKey;
import unnamed.ConfigPaths;
import unnamed.Counter2;
import unnamed.DiscountType;
import unnamed.DisplayAction;
import unnamed.DisplayMessageSink;
import unnamed.EcrConfig;
import unnamed.ProtocolSettings;
import unnamed.EcrModel;
import unnamed.EcrPrinterBase;
import unnamed.EcrSession;
import unnamed.FeatureFlag;
import unnamed.FeatureRegistry;
import unnamed.FiscalPrinterThread;
import unnamed.ItemPrintListener;
import unnamed.LineValidator;
import unnamed.LoggingTcpConnector;
import unnamed.MathUtils;
import unnamed.PaymentCollector;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PaymentType2;
import unnamed.PopupMode;
import unnamed.PortLibrary;
import unnamed.ReportPrintType;
import unnamed.ReportType3;
import unnamed.SaleItem;
import unnamed.SagaExporter;
import unnamed.SerialConnectionBase;
import unnamed.StringUtils;
import unnamed.Task;
import unnamed.TriggerMode;

/**
 * The fields declared at the end of the class are copied into a fresh EcrConfig each time
 * onSetFlag rebuilds the driver, so a changed setting reaches the printer only after the next
 * rebuild.
 */
public class Generic extends EcrPrinterBase {

	

	/**
	 * Reads every option from p, with defaults for missing keys, but never builds or starts the
	 * driver. A malformed number (ecrId, ecrSpeed, the millis keys or correctionMaxValue) throws
	 * NumberFormatException out of the method, and every field assigned after that point keeps its
	 * previous value.
	 */
	@Override
	public final void loadSettings(Properties p) {
		super.loadSettings(p);
		ecrPort = p.getProperty("ecrPort");
		// Becomes the template that buildPaymentCommands fills for each payment's details string;
		// it is null when the key is absent.
		String currenciesMap = p.getProperty("dataFromPOSToErpAppFormat");
		this.posDataFormat = currenciesMap;

		// Property enumeration order is not defined, so the codes collected from the prefixed keys
		// land in licenceCodes in no fixed order.
		Enumeration propertyNames = p.propertyNames();

		while (propertyNames.hasMoreElements()) {
			String requestParameter = (String) propertyNames.nextElement();
	
			if (requestParameter.startsWith("datecs.ecr.code.")) {
				String stringPropertyValue = p.getProperty(requestParameter);
				licenceCodes.add(stringPropertyValue);
			}
		}

		// The single-key code is appended only when Validators accepts it, and the constant after
		// it is appended every time, so licenceCodes is never empty after this method.
		String ecrLicenceCode = p.getProperty("ecrLicenceCode");
		if (Validators.correctString(ecrLicenceCode)) {
			licenceCodes.add(ecrLicenceCode);
		}
		licenceCodes.add("LICENCE_CODE_PLACEHOLDER");

		this.discountGlobal = Boolean.parseBoolean(p.getProperty("discountGlobal", "false"));
		this.discountPerProduct = Boolean.parseBoolean(p.getProperty("discountLaProdus", "false"));
		this.errorNotifications = Boolean.parseBoolean(p.getProperty("errorNotifications", "true"));
		this.ecrId = Integer.parseInt(p.getProperty("ecrId", "0"));
		this.ecrSpeed = Integer.parseInt(p.getProperty("ecrSpeed", "115200"));
		this.keepAliveMillis = Long.parseLong(p.getProperty("keepAliveMillis", "60000"));
		this.reconnectMillis = Long.parseLong(p.getProperty("reconnectMillis", "20000"));

		// Stripping the device prefix before splitting turns the default into the three entries
		// ttyS., ttyUSB. and COM.
		String filters = p.getProperty("ecrPortFilters", "/dev/ttyS.,/dev/ttyUSB.,COM.");
		filters = filters.replace("/dev/", "");
		ecrPortFilters = StringUtils.splitFields(filters, ',');
		System.out.println("Filters: " + this.ecrPortFilters + " ecrId : " + this.ecrId);

		// Per-product discounting takes precedence: when both flags are set, the global flag is
		// cleared, so printReceipt sends per-line discounts and never a bare original price.
		if (discountPerProduct) {
			this.discountGlobal = false;
		}

		

		
			// The printer model is fixed here, whatever the properties say. Its maxDepartments
			// value goes to the driver constructors, and its payment-type table is what
			// parseReceiptLines uses to resolve payment codes.
			this.ecrType = EcrModel.Datecs_NOI_2018_WP_50;
		

		// The stored text must match a SerialLibraryType constant name exactly; any other value
		// makes valueOf throw IllegalArgumentException.
		String serialTypeString = p.getProperty(ConfigKey.SERIAL_TYPE.toString(), SerialLibraryType.PureJava.toString());
		this.serialLibrary = SerialLibraryType.valueOf(serialTypeString).library;

		this.forcedRootFolder = p.getProperty(ConfigKey.forcedRootFolderForXml.toString(), "");
		this.reportXmlExternalFolderRoot = p.getProperty(ConfigKey.reportXmlExternalFolderRoot.toString());
		this.reportPeriodicExternalFolderRoot = p.getProperty(ConfigKey.reportPeriodicExternalFolderRoot.toString());
		this.zReportAutomatic = Boolean.parseBoolean(p.getProperty(ConfigKey.zReportAutomatic.name(), "true"));
		this.copieAtCuiAutomatic = Boolean.parseBoolean(p.getProperty(ConfigKey.copieAtCui.name(), "false")); 
		this.departmentReportsAutomatic = Boolean.parseBoolean(p.getProperty(ConfigKey.departmentReportsAutomatic.name(), "false"));
		this.forcedEcrTvaConfiguration = p.getProperty(ConfigKey.forcedEcrTvaConfiguration.name());
		this.speedMapping = p.getProperty(ConfigKey.speedRemapping.name(), "9=6");
		this.statusExportConfigFilename = ConfigPaths.configPath;

		// A decimal comma is accepted: "0,05" becomes "0.05", which is parsed and rounded to two
		// places, giving 0.05.
		String correctionMaxValueString = p.getProperty(ConfigKey.correctionMaxValue.toString(), "0.05");
		this.correctionMaxValue = MathUtils.round(Double.parseDouble(correctionMaxValueString.trim().replace(",", ".")), 2);

		// The display implementation is picked by class name and loaded reflectively, so only the
		// chosen class is loaded.
		String isHeadless = p.getProperty(ConfigKey.headless.name(), "false");
		String interfaceClass = "ro.ixsanix.ecr.datecsgen4.DisplayTypeDesktopImpl";
		if (Boolean.parseBoolean(isHeadless)) {
			interfaceClass = "ro.ixsanix.ecr.datecsgen4.DisplayTypeHeadlessImpl";
		}

		// If loading or instantiating the display class fails, the exception is only logged and
		// displayBridge keeps its earlier value (null on the first call), which onSetFlag then
		// hands to the new driver.
		try {

			DisplayTypeInterface displayType = (DisplayTypeInterface) Class.forName(interfaceClass).newInstance();
			DisplayMessageSink sink = new DisplayMessageSink(this, displayType);

			this.displayBridge = sink;
			// An existing driver is switched to the new sink immediately; when there is none, the
			// sink reaches the driver through the constructor arguments in onSetFlag.
			if (this.ecrDriver != null) {
				this.ecrDriver.setSink(this.displayBridge);
			}
		} catch (ClassNotFoundException cle) {
			Logger.logException(this, cle);
		} catch (InstantiationException cle) {
			Logger.logException(this, cle);
		} catch (IllegalAccessException cle) {
			Logger.logException(this, cle);
		}

	}

	/**
	 * Stores reply as the driver's worker; it throws NullPointerException if onSetFlag has not yet
	 * created ecrDriver.
	 */
	@Override
	public final void onReply(Task reply) {
		Logger.logVerbose(this, "Set EcrSerialNumberReadInterface to " + String.valueOf(reply));
		this.ecrDriver.worker = reply;
	}

	@Override
	public final boolean supportsCash() {
		return false;
	}

	/**
	 * Stops the driver but keeps the reference. Being synchronized with onSetFlag, a shutdown
	 * cannot interleave with a rebuild on the same instance.
	 */
	@Override
	public final synchronized void onFinish() {
		Logger.logVerbose(this, "STOPING ECR DRIVER");
		this.ecrDriver.shutdown();
	}

	/**
	 * Always discards any existing driver, shutting it down first, and builds a new one from the
	 * current fields; newState decides only whether the new driver is started. A port beginning
	 * with "tcp" selects the TCP connector, and anything else selects the serial connection.
	 * ecrPort is null when loadSettings found no ecrPort key, and then startsWith throws
	 * NullPointerException.
	 */
	@Override
	public synchronized void onSetFlag(boolean newState) {
		Logger.logVerbose(this, "STARTING ECR DRIVER");
		if (this.ecrDriver != null) {
			this.ecrDriver.shutdown();
		}

		if (this.ecrPort.startsWith("tcp")) {
			// The TCP config gets speed -1 and no library, but otherwise receives the same fields
			// as the serial config below, so a new option has to be copied in both branches.
			EcrConfig ecrConfig = new EcrConfig(this.ecrPort, -1);
			ecrConfig.reportPeriodicalExternalFolderRoot = reportPeriodicExternalFolderRoot;
			ecrConfig.reportXmlExternalFolderRoot = reportXmlExternalFolderRoot;
			ecrConfig.forcedCurrentDir = forcedRootFolder;
			ecrConfig.zReportAutomatic = zReportAutomatic;
			ecrConfig.copieAtCuiAutomatic = copieAtCuiAutomatic;
			ecrConfig.speedMapping = speedMapping;
			ecrConfig.departmentReportsAutomatic = departmentReportsAutomatic;
			ecrConfig.forcedEcrTvaConfiguration = forcedEcrTvaConfiguration;
			ecrConfig.statusExportConfigFilename = statusExportConfigFilename;
			ecrConfig.reconnectMillis = reconnectMillis;
			ecrConfig.keepAliveMillis = keepAliveMillis;

			this.ecrDriver = new LoggingTcpConnector(ecrConfig, this.displayBridge, this.ecrId, this.correctionMaxValue, this.ecrType.maxDepartments, this.settings);
		} else {
			EcrConfig ecrConfig = new EcrConfig(this.ecrPort, this.ecrSpeed);
			ecrConfig.library = serialLibrary;
			ecrConfig.reportPeriodicalExternalFolderRoot = reportPeriodicExternalFolderRoot;
			ecrConfig.reportXmlExternalFolderRoot = reportXmlExternalFolderRoot;
			ecrConfig.forcedCurrentDir = forcedRootFolder;
			ecrConfig.zReportAutomatic = zReportAutomatic;
			ecrConfig.copieAtCuiAutomatic = copieAtCuiAutomatic;
			ecrConfig.speedMapping = speedMapping;
			ecrConfig.departmentReportsAutomatic = departmentReportsAutomatic;
			ecrConfig.forcedEcrTvaConfiguration = forcedEcrTvaConfiguration;
			ecrConfig.statusExportConfigFilename = statusExportConfigFilename;
			ecrConfig.reconnectMillis = reconnectMillis;
			ecrConfig.keepAliveMillis = keepAliveMillis;

			
				this.ecrDriver = new SerialConnectionBase(ecrConfig, this.displayBridge, this.ecrId, this.correctionMaxValue, this.ecrType.maxDepartments, this.settings);
			
		}
		// With newState false, the driver is built but left idle until startPrintingThread or a
		// later onSetFlag(true).
		if (newState) {
			ecrDriver.start();
		}
	}

	/**
	 * Builds one sale command per item, one payment command per non-credit payment line, and
	 * footer text lines. It queues them in that order, adding a balancing payment when sales and
	 * payments differ.
	 */
	@Override
	public final void printReceipt(Vector items, double bonTotal, Vector totalsArray, PaymentType paymentType, Vector footer, String obs, int transactionNumber, String nume, String adresa, String cui) {
		double totalAchitat;
		double totalValoare;
		Vector bon = new Vector();
		Vector plata = new Vector();
		Vector texte = new Vector();
		totalValoare = 0.00;
		for (Object item1 : items) {
			SaleItem item = (SaleItem) item1;

			// The product name is uppercased and fitted to 30 columns.
			String nameWithoutSpaces = item.product.toUpperCase();
			String name = StringUtils.fitToWidth(30, nameWithoutSpaces, null, false);

			// In either discount mode, the original unit price is printed. Per-product mode adds a
			// negative line discount of discountUnitar × quantity; global mode sends no discount.
			// For example, ppuOriginal 10, discountUnitar 1.5 and quantity 2 in per-product mode
			// give price 10 and discountValoric -3.00, and totalValoare grows by 20.00 - 3.00 =
			// 17.00. With both modes off, the already discounted unit price is used.
			double pret = this.discountGlobal || this.discountPerProduct ? item.ppuOriginal : item.ppuDupaDiscount;
			double discountUnitar = this.discountPerProduct ? item.discountUnitar : 0;

			double cantititate = item.quantity;
			// The tax code is the first character of codTva, uppercased; an empty codTva throws
			// StringIndexOutOfBoundsException.
			Character taxCode = item.codTva.toUpperCase().charAt(0);
			double discountValoric = -discountUnitar * cantititate;
			discountValoric = MathUtils.round(discountValoric, 2);
			// A negative quantity is sent with the sign moved onto the price and no discount. For
			// price 5 and quantity -2 the command carries -5 × 2, while totalValoare still adds
			// round(5 × -2) = -10.00 plus the discountValoric computed above.
			if (cantititate >= 0) {
				bon.add(new Sale2018(name, taxCode, pret, cantititate, discountValoric, null, item.unitateMasura, item.departament));
			} else {
				bon.add(new Sale2018(name, taxCode, -pret, -cantititate, 0.00, null, item.unitateMasura, item.departament));
			}
			totalValoare += MathUtils.round(pret * cantititate, 2) + discountValoric;

		}

		// A blank fiscal line brackets the footer before and after, only when the footer has
		// entries.
		if (footer.size() > 0) {
			texte.add(new PrintFreeFiscalText2018(" ", null));
		}
		
	

		// For each footer line, a null or rejected string becomes a single space and the text is
		// uppercased. Anything up to and including the last "%}" is split off as flags, and those
		// flags are attached to every 42-column piece of the remaining text. For "{%B%}THANKS",
		// lastIndexOf gives 3 and end 5, so the flags are "{%B%}" and the text is "THANKS". A "%}"
		// at index 0 gives end 2, which fails the test, and nothing is split off.
		for (int i = 0; i < footer.size(); i++) {
			String str = (String) footer.elementAt(i);
			if (!Validators.correctString(str)) {
				str=" ";
			}
			str = str.toUpperCase();
			String optionalFlags = "";
			String s = str;
			int end = str.lastIndexOf("%}") + 2;
			if (end > 2) {
				optionalFlags = str.substring(0, end);
				s = str.substring(end);
			}

			Vector splitted = StringUtils.wrapToWidth(s, 42);
			for (Object part1 : splitted) {
				String part = (String) part1;
				texte.add(new PrintFreeFiscalText2018(part, optionalFlags));
			}
		}

		if (footer.size() > 0) {
			texte.add(new PrintFreeFiscalText2018(" ", null));
		}

		totalAchitat = 0.00;
		
		

		// Credit lines produce no payment command and do not count toward totalAchitat. Each other
		// line pays its sum under the uppercased first character of its paymentType.
		if (totalsArray != null && totalsArray.size() != 0) {
			for (Object total : totalsArray) {
				PaymentLine line = (PaymentLine) total;
				if (line.isCredit) {
				} else {
					double suma = line.sum;
					plata.add(new Total2018(line.paymentType.toUpperCase().charAt(0), suma, maxCorrections));
					totalAchitat += suma;
				}
			}
		}

		// Sales come first, then payments, then footer text; the balancing total below goes after
		// the text.
		Vector finalCommands = new Vector();
		finalCommands.addAll(bon);
		finalCommands.addAll(plata);
		finalCommands.addAll(texte);

		// When StringUtils.hasDifference reports a gap, the remainder is paid with code '0'. For
		// example, sales of 17.00 and payments of 15.00 add Total2018('0', 2.00); an overpayment
		// yields a negative amount, passed as it is.
		if (StringUtils.hasDifference(totalValoare - totalAchitat)) {
			double suplinire = totalValoare - totalAchitat;
			Logger.logWarning(this, "FORCING TOTAL : TotalValoare = " + totalValoare + " totalPlatit = " + totalAchitat);
			finalCommands.add(new Total2018('0', suplinire, maxCorrections));
		}

		// Queued with obs, an empty string, false and an empty payment list, so no payment details
		// travel with this receipt.
		ecrDriver.queueReceiptWithKickout(finalCommands, obs, "", false, new Vector<RealPaymentBean>());
	}



	/**
	 * Queues the X report bon that the driver builds; no receipt state is kept here.
	 */
	@Override
	public final void openReceipt() {
		ecrDriver.enqueueBon(ecrDriver.createXReportBon());
	}

	/**
	 * Names report folders down to the millisecond; parseReceiptLines uses it whenever a report
	 * line gives no folder.
	 */
	private SimpleDateFormat reportFolderDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

	/**
	 * Builds a one-command XML report bon from params and queues it. params is modified in place:
	 * trigger_type defaults to COMMAND, and the results folder may be rewritten. The init command
	 * is created from params first; its folder and params are set after the rewrite, so the queued
	 * command sees the final values.
	 */
	@Override
	public final void onPaymentMap(Map params) {
		params.put("trigger_type", (String) params.getOrDefault("trigger_type", TriggerMode.COMMAND.name()));
		FiscalPrinterThread printerThread = this.ecrDriver;
		Command2018 initCommand = XmlReportInit.getInitCommand(params);
		Properties driverSettings = printerThread.properties;
		String resultsFolder = (String) params.get("report_results_folder");
		// The name template comes from the driver's own properties, not from any
		// xmlReportFolderNameFormat entry in params. When it is non-empty, the folder is rendered
		// with the trigger type, report type, current time and the given folder (or an empty
		// string), then written back into params.
		String folderNameFormat = driverSettings.getProperty("xmlReportFolderNameFormat");
		if (SagaExporter.isNotEmpty(folderNameFormat)) {
			String triggerType = (String) params.get("trigger_type");
			String reportType = (String) params.get("tip_raport");
			resultsFolder = AlephFormatter.str(folderNameFormat).arg("triggertype", triggerType).arg("reporttype", reportType)
					.arg("starttime", Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()))
					.arg("folder", SagaExporter.isNotEmpty(resultsFolder) ? resultsFolder : "").fmt();
			params.put("report_results_folder", resultsFolder);
		}
		initCommand.setResultsFolder(resultsFolder);
		// The bon name uses Date.toString, and its only command is marked last, which ends the
		// bon.
		Bon xmlBon = new Bon("XML_" + new Date(), "Report");
		xmlBon.addCommand(initCommand);
		initCommand.setLast(true);
		initCommand.setParams(params);
		this.ecrDriver.enqueueBon(xmlBon);
	}

	/**
	 * Queues the periodic report bon that SerialConnectionBase builds from params;
	 * parseReceiptLines passes the Z range or date range, the report type and sometimes a results
	 * folder.
	 */
	@Override
	public final void onReceiptMap(Map params) {
		Bon bonFiscal = SerialConnectionBase.createReportBon(params);
		ecrDriver.enqueueBon(bonFiscal);
	}

	/**
	 * Queues the driver's Z report bon.
	 */
	@Override
	public final void closeReceipt() {
		ecrDriver.enqueueBon(ecrDriver.createZReportBon());
	}

	/**
	 * Queues a cash in/out bon whose name is built from the formatted sum and the current time.
	 */
	@Override
	public final void printPayment(double paymentSum, String bonId) {
		ecrDriver.enqueueBon(SerialConnectionBase.createDebitCreditBon(paymentSum, "Credit-Debit_" + AppUtils.formatMoney2(paymentSum) + "_" + Formatters.currentDateAndTimeForFileSystem.format(new Date())));
	}

	@Override
	public final boolean isOnline() {
		return true;
	}

	/**
	 * After the base class handles the state, the driver is rebuilt, and it is started only when
	 * state is true.
	 */
	@Override
	public final void onStateChange(boolean state) {
		super.onStateChange(state);
		this.onSetFlag(state);
	}

	@Override
	public final void reset() {
	}

	/**
	 * Runs only when listener is set. It restarts the driver: shutdown, a two-second pause, then a
	 * fresh driver that is started. An interrupted sleep is logged, the catch clears the thread's
	 * interrupt status and the restart goes ahead at once.
	 */
	@Override
	public final void printFooter() {
		if (this.listener != null) {
			onFinish();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ie) {
				Logger.logException(this, ie);
			}
			this.onSetFlag(true);
		}
	}

	@Override
	public final void printLine(String text) {}

	/**
	 * Empties the driver's feedback store, the same store buildCommand searches by order
	 * identifier.
	 */
	@Override
	public final void onInit() {
		this.ecrDriver.feedbackStore.clear();
	}

	/**
	 * Returns bonId, the Z number, the receipt number and the explanation joined by "|". For
	 * example, "A1" with Z 12 and receipt 34 gives "A1|12|34|" followed by the explanation; an
	 * unknown id gives "A1|NOT_FOUND".
	 */
	@Override
	public final String buildCommand(String bonId) {
		ro.ixsanix.ecr.datecs.nativeImpl.Bon found = this.ecrDriver.feedbackStore.findByOrderIdentifier(bonId);
		if (found != null) {
			return bonId + "|" + found.getCasaZ() + "|" + found.getCasaBon() + "|" + found.getCasaExplain().toString();
		}
		return bonId + "|NOT_FOUND";

	}

	/**
	 * Parses the line-based receipt text. The first character of each line picks the action, and
	 * the payload starts after the first ';'. Results go only into the mutable arguments. commands
	 * holds fiscal commands, and bon holds non-fiscal copies of text and codes. bon_store holds
	 * sales only, and the caller uses it to choose fiscal or non-fiscal printing. extraCommands
	 * holds standalone bons such as reports. cnpStringBuffer, correction and realPaymentList
	 * collect the rest. totalValoare and totalPlatit are local running sums that supply default
	 * payment amounts.
	 */
	private void parseReceiptLines(String items, Vector<Command2018> commands, Vector<Bon> extraCommands, Map<Double, Integer> ecrDepTva, StringBuffer cnpStringBuffer, Map<String, String> multicotaMap, boolean isCorrection, double currentCorrectionValue, double totalValoareDinBon, Vector<Command2018> bon_store, Vector<Command2018> bon, StringBuffer correction, PaymentCollector realPaymentList, String kvSalesBonId) {

		// CRLF, CR and LF are all turned into LF through a marker, so a literal "&&&" in the input
		// also becomes a line break.
		items = items.replaceAll("\\r\\n|\\r|\\n", "&&&");
		items = items.replaceAll("&&&", "\n");

		Sale2018 lastItemPos = null;

		boolean allowCreditAsChange = false;

		boolean previousItemSale = false;
		boolean totalsStarted = false;
		double totalValoare;
		double totalPlatit;
		double valoareCorectieTotalizator = 0.0;

		totalPlatit = 0.00;
		totalValoare = 0.00;

		currentCorrectionValue = MathUtils.round(currentCorrectionValue, 2);
		totalValoareDinBon = MathUtils.round(totalValoareDinBon, 2);

		for (String rawLine : StringUtils.splitFields(items, '\n')) {
			// When the line has no ';', indexOf gives -1 and the offset is 0, so the payload is
			// the whole line, command letter included.
			String line = LineValidator.normalizeLine(rawLine);
			int payloadStartOffset = line.indexOf(";") + 1;

			// Free text is printed only when the printCodFiscalEnabled feature is on. Each
			// ';'-separated piece loses any flag prefix, is cut into 42-character chunks, and each
			// chunk goes to commands as fiscal text and to bon as non-fiscal text.
			if (line.startsWith("P")) {
				String message = line.substring(payloadStartOffset);
				for (String p : StringUtils.splitFields(message, ';')) {
					boolean print = false;
					if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.printCodFiscalEnabled)) {
						print = true;

					} else {
						if (previousItemSale) {
							// looks for fields with more than 5 digits; the result does not change print
							for (String field : StringUtils.splitFields(p, ' ')) {
								String digits = field.replaceAll("[^\\d.]", "");
								if (digits.length() > 5) {
									break;
								}
							}
						}
						print = false;
					}
					if (print) {
						String optionalFlags = "";
						String s = p;
						int end = p.lastIndexOf("%}") + 2;
						if (end > 2) {
							optionalFlags = p.substring(0, end);
							s = p.substring(end);
						}

						// Ceiling division: 100 characters give 100 / 42 = 2 with 16 left over, so
						// 3 chunks (0–42, 42–84, 84–100). An empty string gives 0 chunks and
						// prints nothing.
						int splitCount = s.length() / 42;
						if (s.length() - (splitCount * 42) > 0) {
							splitCount++;
						}
						for (int i = 0; i < splitCount; i++) {
							int start = i * 42;
							int stop = Math.min(s.length(), start + 42);
							String subpart = s.substring(start, stop);
							commands.add(new PrintFreeFiscalText2018(subpart, optionalFlags));
							bon.add(new PrintFreeNonFiscalText2018(subpart, optionalFlags));
						}
					}
				}
				previousItemSale = false;

			} else if (line.startsWith("S")) {//vanzare
				previousItemSale = true;

				String message = line.substring(payloadStartOffset);
				Vector fields = StringUtils.splitFields(message, ';');

				String price = (String) fields.get(1);
				// When priceDigits is set, the price text is shifted by that many decimals before
				// parsing; the price is then rounded to 2 places and the quantity to 3.
				if (this.priceDigits > 0) {
					price = StringUtils.shiftDecimals(price, this.priceDigits);

				}
				Double value = MathUtils.roundToDouble(StringUtils.parseAmount(price), 2);

				String quantityString = (String) fields.get(2);
				Double quantity = MathUtils.roundToDouble(StringUtils.parseAmount(quantityString), 3);

				String dep = (String) fields.get(3);

				String gst = (String) fields.get(5);
				Integer gstIndex = -1;
				// multicotaMap can replace the VAT code text. A code ending in "%" is a rate: "9%"
				// becomes 9.0 and is looked up in ecrDepTva. A missing map or an unknown rate
				// clears commands and returns, abandoning the receipt, while entries already
				// placed in bon and extraCommands stay. Any other code is parsed as an integer
				// index, and only its first digit becomes the tax character, so 10 gives '1'.
				String existing = multicotaMap.get(gst);
				if (Validators.correctString(existing)) {
					gst = existing;
				}

				if (gst.endsWith("%")) {
					Double procent = MathUtils.roundToDouble(Double.parseDouble(gst.replace("%", "").trim()), 2);
					if (ecrDepTva == null) {
						commands.clear();
						return;
					}

					 
						gstIndex = ecrDepTva.get(procent);
					if (gstIndex == null) {
						commands.clear();
						return;
					}
					
				} else {
					gstIndex = Integer.parseInt(gst);
				}

				// The unit defaults to "buc" unless field 8 exists and is non-blank.
				String numeProd = "buc";
				if (fields.size() >= 9) {
					String um = ((String) fields.get(8)).trim();
					if (Validators.correctString(um)) {
						numeProd = um;
					}
				}
				String name = (String) fields.get(0);

				// Names longer than 72 characters are truncated.
				int nameLength = Math.min(name.length(), 72);
				name = name.substring(0, nameLength);

				Sale2018 item = new Sale2018(name, String.valueOf(gstIndex).charAt(0), value, quantity, null, null, numeProd, dep);
				commands.add(item);
				bon_store.add(item);
				lastItemPos = item;
				

				// For example, a price of 12.50 and a quantity of 2 give 25.00. This value is kept
				// as the base for a following C line on this item, and it is added to the running
				// total.
				double vzr = MathUtils.round(value * quantity, 2);
				valoareCorectieTotalizator = vzr;
				totalValoare = MathUtils.round(totalValoare + vzr, 2);

			} else if (line.startsWith("C")) {
				previousItemSale = false;
				String message = line.substring(payloadStartOffset);
				Vector fields = StringUtils.splitFields(message, ';');
				Double value = MathUtils.roundToDouble(StringUtils.parseAmount((String) fields.get(1)), 2);
				String type = (String) fields.get(0);
				DiscountType dtype = DiscountType.NO_DISCOUNT;

				if (type.equals("1")) {
					dtype = DiscountType.DISCOUNT_PROCENTUAL;
				} else if (type.equals("0")) {
					dtype = DiscountType.MAJORARE_PROCENTUAL;
				} else if (type.equals("2")) {
					dtype = DiscountType.MAJORARE_VALORIC;
				} else if (type.equals("3")) {
					dtype = DiscountType.DISCOUNT_VALORIC;
				}

				// Normally the adjustment is attached to the last sale, negated for discounts.
				// After an L line, or a T line with code 4 under oldSyntax, it becomes a
				// Subtotal2018 for the whole receipt instead. With no sale yet in the normal mode,
				// no command is produced, but totalValoare is still adjusted below, from a base of
				// 0.
				if (!allowCreditAsChange) {
					if (lastItemPos != null) {

						switch (dtype) {
							case DISCOUNT_PROCENTUAL:
								lastItemPos.setReducerePercent(-value);
								break;
							case MAJORARE_PROCENTUAL:
								lastItemPos.setReducerePercent(value);
								break;
							case DISCOUNT_VALORIC:
								lastItemPos.setReducereAbs(-value);
								break;
							case MAJORARE_VALORIC:
								lastItemPos.setReducereAbs(value);
								break;
						}

					}
				} else {
					double valoric = value;
					switch (dtype) {
						case DISCOUNT_PROCENTUAL:
							valoric = -value;
							break;
						case DISCOUNT_VALORIC:
							valoric = -value;
							break;
					}
					commands.add(new Subtotal2018(true, true, valoric, dtype));

				}
				// The adjusted value is recomputed from the last sale, or from the whole total in
				// receipt mode, and only the change is carried into totalValoare. For example,
				// with a total of 100 and a last sale of 25, a 10% discount gives 25 - 2.50 =
				// 22.50, so the total becomes 100 - 2.50 = 97.50; a value markup of 3 gives
				// 103.00. valoareCorectieTotalizator is not updated here, so a second C line after
				// the same sale starts again from the undiscounted 25.
				double newTotal = valoareCorectieTotalizator;
				if (allowCreditAsChange) {
					newTotal = totalValoare;
				}

				double newval = newTotal;

				

				
					switch (dtype) {
						case DISCOUNT_PROCENTUAL:
							newval = newTotal + MathUtils.round((newTotal * -value) / 100, 2);
							newval = MathUtils.round(newval, 2);
							break;
						case MAJORARE_PROCENTUAL:
							newval = newTotal * (100 + value) / 100.00;
							newval = MathUtils.round(newval, 2);
							break;
						case DISCOUNT_VALORIC:
							value = MathUtils.round(value, 2);
							newval = newTotal - value;
							newval = MathUtils.round(newval, 2);
							break;
						case MAJORARE_VALORIC:
							value = MathUtils.round(value, 2);
							newval = newTotal + value;
							newval = MathUtils.round(newval, 2);
							break;
					}

					if (newval > newTotal) { 
						newval = totalValoare + (newval - newTotal);
					} else {
						newval = totalValoare - (newTotal - newval);
					}

					totalValoare = MathUtils.round(newval, 2);
			} else if (line.startsWith("G")) {//plata
				String message = line.substring(payloadStartOffset);
				Vector fields = StringUtils.splitFieldsEscaped(message, ';', '_');
				if (fields.size() >= 2) {
					String pay = (String) fields.get(0);
					Integer x = 0;
					try {
						x = Integer.parseInt(pay);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					char ch = (char) (48 + x);
					String pvalue = (String) fields.get(1);

					if (pvalue.contains("_") || !Validators.correctDouble(pvalue)) {
						pvalue = null;
					} else {
						if (this.paymentDigits > 0) {
							pvalue = StringUtils.shiftDecimals(pvalue, this.paymentDigits);
						}
						MathUtils.round(StringUtils.parseAmount(pvalue), 2);

						this.ecrType.getPaymentTypes().get(ch);
					}
				}

			} else if (line.startsWith("T")) { // totaluri-plati
				previousItemSale = false;

				if (!totalsStarted) {
					String codFiscal = null;
					EcrSession.getInstance();
					if (Validators.correctString(codFiscal)) {
						if (cnpStringBuffer.length() == 0) {
							cnpStringBuffer.append(codFiscal);
						} else {
							Logger.logWarning(this, "COD FISCAL EXISTENT IN FISIER (" + cnpStringBuffer + " ) . IGNOR CODUL FISCAL DE LA UTILIZATOR ( " + codFiscal + " )");
						}
						EcrSession.getInstance();
					}
				}

				String message = line.substring(payloadStartOffset);
				Vector fields = StringUtils.splitFieldsEscaped(message, ';', '_');
				if (fields.size() > 0) {
					String pay = (String) fields.get(0);
					Integer x = 0;
					try {
						x = Integer.parseInt(pay);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}

					char ch = (char) (48 + x);

					// Payment number 4 under oldSyntax does not pay anything. It switches later C
					// lines to whole-receipt mode and skips the rest of the loop, so totalsStarted
					// stays unchanged.
					if (x == 4 && this.oldSyntax) {
						allowCreditAsChange = true;
						continue;
					}

					Double pvalueDouble = null;
					String paymentName = null;

					// A missing, escaped or non-numeric amount leaves pvalueDouble null, so the
					// payment takes the unpaid remainder totalValoare - totalPlatit. For example,
					// a total of 97.50 and T;1;50 followed by T;0 send 50.00 under '1' and then
					// 47.50 under '0'.
					if (fields.size() > 1) {
						String pvalue = (String) fields.get(1);
						if (pvalue.contains("_") || !Validators.correctDouble(pvalue)) {
							pvalue = null;
						} else {
							if (this.paymentDigits > 0) {
								pvalue = StringUtils.shiftDecimals(pvalue, this.paymentDigits);
							}
							pvalueDouble = MathUtils.round(StringUtils.parseAmount(pvalue), 2);

							PaymentType2 pt = ecrType.getPaymentTypes().get(ch);

							// With correction enabled, a pending correction value is subtracted
							// from the first amount paid by a type that does not allow change, and
							// it is then zeroed so it applies only once.
							if (pt != null && !pt.permiteRest && isCorrection && currentCorrectionValue != 0.00) {
								pvalueDouble = pvalueDouble - currentCorrectionValue;
								currentCorrectionValue = 0.00;
							}

						}
					}

					if (pvalueDouble == null) {
						pvalueDouble = totalValoare - totalPlatit;
					}

					commands.add(new Total2018(ch, pvalueDouble, maxCorrections));

					// Only a code found in the model's payment table is recorded in
					// realPaymentList. Field 2 supplies the payment name unless it is exactly "_".
					PaymentType2 pt = ecrType.getPaymentTypes().get(ch);
					if (pt != null) {
						if (fields.size() >= 3) {
							String extraBonName = (String) fields.get(2);
							if (!extraBonName.equals(String.valueOf('_'))) {
								paymentName = extraBonName;
							}
						}
						realPaymentList.addPayment(new POSPaymentBean(pvalueDouble, pt, paymentName));
						if (pt.card) {
							pvalueDouble.doubleValue();
						}
					}
					if (pvalueDouble != null) {
						totalPlatit += pvalueDouble;
					}

				} else {

					// When the payload yields no fields, the full totalValoare (not the remainder)
					// is paid under '0', if something is unpaid or this is the first total line,
					// and totalPlatit is set to match.
					if (totalValoare > totalPlatit || !totalsStarted) {
						commands.add(new Total2018('0', totalValoare, maxCorrections));
						totalPlatit = totalValoare;
					}
				}
				totalsStarted = true;

			} else if (line.startsWith("I")) {//incarca-stornare
				previousItemSale = false;

				String message = line.substring(payloadStartOffset);
				Vector fields = StringUtils.splitFieldsEscaped(message, ';', '_');
				if (fields.size() >= 2) {
					String type = (String) fields.get(0);
					String value = (String) fields.get(1);
					if (Validators.correctInteger(type) && Validators.correctDouble(value)) {
						if (this.incarcaDigits > 0) {
							value = StringUtils.shiftDecimals(value, this.incarcaDigits);
						}
						Double val = StringUtils.parseAmount(value);
						if (Integer.parseInt(type) == 1) {
							val = -val;
						}

						extraCommands.add(SerialConnectionBase.createDebitCreditBon(val, kvSalesBonId));
					}
				}

			} else if (line.startsWith("X")) {//raport X
				previousItemSale = false;
				extraCommands.add(ecrDriver.createXReportBon());
			} else if (line.startsWith("Z")) { //raport Z
				if (line.contains("0")) {//raport Z fara resetare
					previousItemSale = false;
					extraCommands.add(ecrDriver.createXReportBon());//un Z fara resetare devine X
				} else {//raport Z cu resetare;
					previousItemSale = false;
					extraCommands.add(ecrDriver.createZReportBon());
				}
			} else if (line.startsWith("A")) {

				if (line.contains("Z")) {
					previousItemSale = false;
					extraCommands.add(ecrDriver.createZReportBon());
				} else if (line.contains("X")) {
					previousItemSale = false;
					extraCommands.add(ecrDriver.createXReportBon());
				}
			} else if (line.startsWith("D")) {
				previousItemSale = false;
				correction.append("true");

			} else if (line.startsWith("K")) {//scrie CUI
				cnpStringBuffer.setLength(0);
				Vector fields = StringUtils.splitFields(line.substring(payloadStartOffset), ';');
				if (fields.size() > 0) {
					String value = (String) fields.get(0);
					cnpStringBuffer.append(value);
				}

			} else if (line.startsWith("L")) {
				allowCreditAsChange = true;

			} 

			else if (line.startsWith("Q")) { // QR / barcode

				Vector fields = StringUtils.splitFields(line.substring(payloadStartOffset), ';');
				String type = (String) fields.get(0);
				String value = (String) fields.get(1);

				
					if (type.equalsIgnoreCase("4") ) {

						//QR_CODE
						//payload : Q;4;value;scale_value
						Integer scaleValue = Integer.parseInt((String) fields.get(2));

						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.printQRCode)) {
							BarcodeQRCodes2018 qrCode = new BarcodeQRCodes2018(type, value, scaleValue);

							commands.add(qrCode);
							bon.add(qrCode);
						}

					} else {

						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.printBarcode)) {
							BarcodeQRCodes2018 qrCode = new BarcodeQRCodes2018(type, value, null);

							commands.add(qrCode);
							bon.add(qrCode);
						}
					}
				
			} else if (line.startsWith("V")) { // afisaj client

				if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.afisajClientEnabled)) {
					previousItemSale = false;
					Vector fields = StringUtils.splitFields(line.substring(payloadStartOffset), ';');//payload: V;cod;value
					
					String line_code = (String) fields.get(0);
					DisplayAction displayLine = DisplayAction.fromCode(line_code);
					String value = "";
					if (displayLine != DisplayAction.CLEAR) {
						value = (String) fields.get(1);
					}

					Command2018 command = null;
					switch (displayLine) {
						case CLEAR:
							command = new ClearDisplay2018();
							break;
						case LINE1:
							command = new DisplayOnUpperLine2018(value);
							break;
						case LINE2:
							command = new DisplayOnLowerLine2018(value);
							break;
					}

					if (command != null) {
						Bon bon1 = new Bon("V_" + new Date(), "Comanda");
						bon1.addCommand(command);
						command.setLast(true);
						extraCommands.add(bon1);
					}
				}
			} else if (line.startsWith("B")) { // KeepAliveBon

				Vector fields = StringUtils.splitFields(line.substring(payloadStartOffset), ';');

				String keepAliveUUID = (String) fields.get(0);
				try {

					UUID eCRMonitorId = UUID.fromString(keepAliveUUID);
					Bon xBon = new Bon("KeepAlive_" + new Date(), "Report");
					ReadingDate2018 readingDate2018 = new ReadingDate2018(eCRMonitorId.toString());

					xBon.addCommand(readingDate2018);
					readingDate2018.setLast(true);

					extraCommands.add(xBon);

				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(this, "Payload not an UUID");

				}

			} else if (line.startsWith("R")) {//rapoarte

				Vector fields = StringUtils.splitFields(line.substring(payloadStartOffset), ';');

				String where = (String) fields.get(0);
				String seccond = (String) fields.get(2);
				String third = (String) fields.get(3);
				String folder = "";
				String fourth = "";
				if (fields.size() >= 5) {
					folder = (String) fields.get(4);
				}
				if (fields.size() >= 6) {
					fourth = (String) fields.get(5);
				}
				Date curentDate = new Date();
				ReportType3 type = ReportType3.fromCod(where);

				switch (type) {

					case RAPORT_SUMAR_DUPA_Z:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.periodicReportsEnabled)) {
							Integer fromZ = Integer.parseInt(seccond);
							Integer toZ = Integer.parseInt(third);

							Map params = new Hashtable();
							params.put("z_start", fromZ);
							params.put("z_stop", toZ);
							params.put("tip_raport", ReportPrintType.SUMAR_PRINT);
							String resultsFolder;
							if (SagaExporter.isNotEmpty(folder)) {
								resultsFolder = folder;
							} else {
								resultsFolder = reportFolderDateFormat.format(curentDate);
							}
							params.put("report_results_folder", resultsFolder);
							onReceiptMap(params);
						}
						break;
					case RAPORT_DETALIAT_DUPA_Z:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.periodicReportsEnabled)) {
							Integer fromZ = Integer.parseInt(seccond);
							Integer toZ = Integer.parseInt(third);

							Map params = new Hashtable();
							params.put("z_start", fromZ);
							params.put("z_stop", toZ);
							params.put("tip_raport", ReportPrintType.DETALIAT_PRINT);
							String resultsFolder;
							if (SagaExporter.isNotEmpty(folder)) {
								resultsFolder = folder;
							} else {
								resultsFolder = reportFolderDateFormat.format(curentDate);
							}
							params.put("report_results_folder", resultsFolder);
							onReceiptMap(params);
						}
						break;
					case RAPORT_XML_DUPA_Z:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.xmlReportsEnabled)) {
							Integer fromZ = Integer.parseInt(seccond);
							Integer toZ = Integer.parseInt(third);

							Map params = new Hashtable();
							params.put("z_start", fromZ);
							params.put("z_stop", toZ);
							String resultsFolder;
							if (SagaExporter.isNotEmpty(folder)) {
								resultsFolder = folder;
							} else {
								resultsFolder = reportFolderDateFormat.format(curentDate);
							}
							params.put("report_results_folder", resultsFolder);
							params.put("tip_raport", "XML_Z");
							params.put("xmlReportFolderNameFormat", settings.getProperty(ConfigKey.xmlReportFolderNameFormat.name()));
							params.put("statusExportConfigFilename", statusExportConfigFilename);
							onPaymentMap(params);
						}
						break;
					case RAPORT_SUMAR_DUPA_DATA:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.periodicReportsEnabled)) {
							try {
								Date from = Formatters.TIME_SHORT_YEAR_FORMAT.parse(seccond);
								Date toDate = Formatters.TIME_SHORT_YEAR_FORMAT.parse(third);
								Map params = new Hashtable();
								params.put("date_start", from);
								params.put("date_stop", toDate);
								params.put("tip_raport", ReportPrintType.SUMAR_PRINT);
								onReceiptMap(params);
							} catch (ParseException pe) {
								Logger.logException(this, pe);
							}
						}
						break;
					case RAPORT_DETALIAT_DUPA_DATA:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.periodicReportsEnabled)) {
							try {
								Date from = Formatters.TIME_SHORT_YEAR_FORMAT.parse(seccond);
								Date toDate = Formatters.TIME_SHORT_YEAR_FORMAT.parse(third);
								Map params = new Hashtable();
								params.put("date_start", from);
								params.put("date_stop", toDate);
								params.put("tip_raport", ReportPrintType.DETALIAT_PRINT);
								onReceiptMap(params);
							} catch (ParseException pe) {
								Logger.logException(this, pe);
							}
						}
						break;
					case RAPORT_XML_DUPA_DATA:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.xmlReportsEnabled)) {
							try {
								Date from = Formatters.TIME_SHORT_YEAR_FORMAT.parse(seccond);
								Date toDate = Formatters.TIME_SHORT_YEAR_FORMAT.parse(third);
								Map params = new Hashtable();
								params.put("date_start", from);
								params.put("date_stop", toDate);
								String resultsFolder;
								if (SagaExporter.isNotEmpty(folder)) {
									resultsFolder = folder;
								} else {
									resultsFolder = reportFolderDateFormat.format(curentDate);
								}
								params.put("report_results_folder", resultsFolder);
								params.put("tip_raport", "XML_DATE");
								params.put("xmlReportFolderNameFormat", settings.getProperty(ConfigKey.xmlReportFolderNameFormat.name()));
								params.put("statusExportConfigFilename", statusExportConfigFilename);
								onPaymentMap(params);
							} catch (ParseException pe) {
								Logger.logException(this, pe);
							}
						}
						break;
					// A monthly XML report reads only field 2 as a date and passes it under the
					// month key.
					case RAPORT_XML_DUPA_LUNA:
						if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.xmlReportsEnabled)) {
							try {
								Date from = Formatters.TIME_SHORT_YEAR_FORMAT.parse(seccond);
								Map params = new Hashtable();
								params.put("month", from);
								String resultsFolder;
								if (SagaExporter.isNotEmpty(folder)) {
									resultsFolder = folder;
								} else {
									resultsFolder = reportFolderDateFormat.format(curentDate);
								}
								params.put("report_results_folder", resultsFolder);
								params.put("tip_raport", "XML_MONTH");
								params.put("xmlReportFolderNameFormat", settings.getProperty(ConfigKey.xmlReportFolderNameFormat.name()));
								params.put("statusExportConfigFilename", statusExportConfigFilename);
								onPaymentMap(params);
							} catch (ParseException pe) {
								Logger.logException(this, pe);
							}
						}
						break;
				}
			}

		}

	}

	/**
	 * bonId1 is parsed as the receipt text and kvSalesBonId is used as its identifier. Nothing
	 * happens unless the session grants a receipt. A receipt containing a sale is queued as fiscal
	 * with regrouped payments; otherwise any collected text and codes are queued as a non-fiscal
	 * document. Report and display bons are queued afterwards in line order, even when parsing
	 * abandoned the receipt.
	 */
	@Override
	public final void printLine(String bonId1, String kvSalesBonId, int transactionNumber, EcrModel ecrType, String nume1, Map<String, String> multicotaMap, PaymentCollector realPaymentList) {

		if (!EcrSession.getInstance().tryConsumeBon()) {
			return;
		}

		FileUtils.splitFileName(kvSalesBonId);

		
		System.out.println("Received bonId \"" + kvSalesBonId + "\" items \"" + bonId1 + "\" ecrType : " + ecrType + " serieFiscala : " + nume1);

		boolean isCorrection = FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.correctBonEnabled);
		double currentCorrectionValue = 0.00;
		double totalValoareDinBon = 0.00;

		Counter2 currentCorrectionValue1 = new Counter2();
		Counter2 totalValoareDinBon1 = new Counter2();

		currentCorrectionValue = currentCorrectionValue1.value;
		totalValoareDinBon = totalValoareDinBon1.value;

		if (ecrDriver != null) {
			Vector commands = new Vector();
			Vector extraCommands = new Vector();
			StringBuffer cnpStringBuffer = new StringBuffer();
			Vector bon = new Vector();
			Vector bon_store = new Vector();
			StringBuffer correction = new StringBuffer();

	
				// The session's rate-to-index map resolves VAT rates; when it is null, any rate
				// given as a percentage abandons the receipt.
				parseReceiptLines(bonId1, commands, extraCommands, EcrSession.getInstance().rateByAmount, cnpStringBuffer, multicotaMap, isCorrection, currentCorrectionValue, totalValoareDinBon, bon_store, bon, correction, realPaymentList, kvSalesBonId);
			

			if (commands.size() > 0) {

					Vector payments = new Vector();

					if (bon_store.size() > 0) {
						
// The payment details passed to enqueueReceipt come from buildPaymentCommands, which replaces the
// copy of realPaymentList made here.
Hashtable cmdMap = new Hashtable();

				Vector realPayments =new Vector(realPaymentList.getPayments());


						buildPaymentCommands(commands, cmdMap);
						realPayments = (Vector) cmdMap.get("realPayments");
						commands = (Vector) cmdMap.get("commands");

						// The status is exported before the receipt is queued.
						notifyEcrStatus(kvSalesBonId, LogerInterfaceMessage.BON_FISCAL_ACCEPTAT_PENTRU_TIPARIRE);
						ecrDriver.enqueueReceipt(commands, kvSalesBonId, cnpStringBuffer.toString(), Boolean.parseBoolean(correction.toString()), realPayments);

					} else {
						if ((bon.size() > 0)) {
							// The non-fiscal document is named after the receipt id with
							// "_nefiscal" and is wrapped in open and close commands.
							Bon docNefiscal = new Bon(kvSalesBonId + "_nefiscal", "Comanda");
							docNefiscal.addCommand(new OpenNonFiscalReceipt2018(true));
							docNefiscal.addCommandVector(bon);
							docNefiscal.addCommand(new CloseNonFiscalReceipt2018(true));

							notifyEcrStatus(kvSalesBonId, LogerInterfaceMessage.BON_NEFISCAL_ACCEPTAT_PENTRU_TIPARIRE);

							ecrDriver.enqueueBon(docNefiscal);
							
						}

					}

			}

			for (Object x : extraCommands) {
				ecrDriver.enqueueBon((Bon) x);
			}

		}

	}

	/**
	 * Exports the status for bonId with source "command" as an informative-only popup.
	 */
	private void notifyEcrStatus(String bonId, LogerInterfaceMessage message) {
		this.ecrDriver.exportStatus(message, bonId, "command", PopupMode.INFORMATIVE_ONLY);
	}

	/**
	 * The fixed table of ten modes that toPosPayment searches to map a payment code back to a
	 * PaymentType2; it is rebuilt on each call.
	 */
	private static List<PaymentType2> getWp50PaymentModes() {
		Vector<PaymentType2> paymentsVectorAsObject = new Vector<>();
		paymentsVectorAsObject.add(PaymentType2.WP50_CASH);
		paymentsVectorAsObject.add(PaymentType2.WP50_CARD);
		paymentsVectorAsObject.add(PaymentType2.WP50_CREDIT);
		paymentsVectorAsObject.add(PaymentType2.WP50_TICHET_MASA);
		paymentsVectorAsObject.add(PaymentType2.WP50_TICHET_VALORIC);
		paymentsVectorAsObject.add(PaymentType2.WP50_VALUTA);
		paymentsVectorAsObject.add(PaymentType2.WP50_VOUCHER);
		paymentsVectorAsObject.add(PaymentType2.WP50_CARD_SI_AVANS_NUMERAR);
		paymentsVectorAsObject.add(PaymentType2.WP50_ALTA);
		paymentsVectorAsObject.add(PaymentType2.WP50_PLATA_MODERNA);

		return paymentsVectorAsObject;
	}

	/**
	 * Finds the first run of consecutive Total2018 commands. The commands before it are copied
	 * unchanged. Each payment in the run is re-emitted with the code of its mapped type, together
	 * with a RealPaymentBean whose details fill posDataFormat with empty values. Then everything
	 * from the first non-total after the run is copied. For example, [S, S, T1, T2, P, T3] gives
	 * S, S, T1', T2', P, T3 and two real payments; T3 is copied as it is. When the run reaches the
	 * end, nothing follows it.
	 */
	private void buildPaymentCommands(Vector<Command2018> commands, Map<String, Object> out) {
		Vector<POSPaymentBean> payments = new Vector<>();
		Vector<Command2018> finalCommands = new Vector<>();
		Vector<RealPaymentBean> realPayments = new Vector<>();
		int insertAt = -1;
		int processUntil = -1;

		for (int i = 0; i < commands.size(); i++) {
			Command2018 command = commands.get(i);
			if (insertAt >= 0) {
				if (processUntil < 0) {
					if (!(command instanceof Total2018)) {
						processUntil = i;
					} else {
						payments.add(toPosPayment((Total2018) command));
					}
				}
			} else {
				if (command instanceof Total2018) {
					insertAt = i;
					payments.add(toPosPayment((Total2018) command));
				}
			}
		}

		// a receipt without a total keeps all its commands
		for (int i = 0; i < (insertAt < 0 ? commands.size() : insertAt); i++) {
			finalCommands.add(commands.get(i));
		}

		for (POSPaymentBean payment : payments) {
			finalCommands.add(new Total2018(payment.paymentType.code, payment.amount, maxCorrections));
			RealPaymentBean realPayment = new RealPaymentBean();
			realPayment.setPaymentType(payment.paymentType);
			realPayment.setAmount(payment.amount);
			String str = posDataFormat;
			String out01 = AlephFormatter.str(str).arg("receiptno", "")
					.arg("authcode", "")
					.arg("rrn", "")
					.arg("cardno", "")
					.arg("batchno", "")
					.arg("cardholder", "")
					.arg("cardcompany", "")
					.arg("paymentdate", "").fmt();
					realPayment.setDetails(out01);
			realPayments.add(realPayment);
		}

		if (processUntil > 0) {
			for (int i = processUntil; i < commands.size(); i++) {
				finalCommands.add(commands.get(i));
			}

		}

		out.put("commands", finalCommands);
		out.put("realPayments", realPayments);

	}

	/**
	 * Maps the command's pay mode through the fixed mode table and wraps the amount with an empty
	 * name.
	 */
	private static POSPaymentBean toPosPayment(Total2018 command) {
		PaymentType2 pt = PaymentType2.findByCode(command.getPayMode(), getWp50PaymentModes());
		return new POSPaymentBean(command.getSumAmount(), pt, "");
	}

	/**
	 * Adds x to listeners.
	 */
	@Override
	public final void onRequest(ItemPrintListener x) {
		this.listeners.add(x);
	}

	/**
	 * Null until the first onSetFlag; each later call replaces it with a new instance.
	 */
	protected SerialConnectionBase ecrDriver;

	private boolean discountGlobal;

	public boolean errorNotifications;

	private boolean discountPerProduct;

	/**
	 * Filled by loadSettings with the prefixed codes, the optional single code and the constant.
	 */
	private Vector<String> licenceCodes = new Vector<String>();

	protected int ecrId = 0;

	private Vector<String> ecrPortFilters = new Vector<String>();

	protected String ecrPort = "";

	protected int ecrSpeed = 115200;

	/**
	 * Created by loadSettings and handed to every driver built by onSetFlag.
	 */
	protected ProtocolSettings displayBridge;

	public Vector<ItemPrintListener> listeners = new Vector<ItemPrintListener>();

	protected PortLibrary serialLibrary = PortLibrary.PURE_JAVA;

	protected String reportXmlExternalFolderRoot;

	protected String reportPeriodicExternalFolderRoot;

	protected String forcedRootFolder;

	protected boolean zReportAutomatic;

	protected double correctionMaxValue;

	protected boolean copieAtCuiAutomatic;

	protected boolean departmentReportsAutomatic;

	protected String speedMapping;

	protected String forcedEcrTvaConfiguration;

	protected String statusExportConfigFilename;

	/**
	 * Passed to every Total2018 built in this class.
	 */
	private int maxCorrections = Total2018.MAX_CORRECTIONS_DEFAULT;

	private String posDataFormat;

	/**
	 * The default matches the one loadSettings applies when keepAliveMillis is absent.
	 */
	protected long keepAliveMillis = 60L * 1000L;//a minute

	protected long reconnectMillis = 20L * 1000L;//20s

	/**
	 * Starts the printing thread.
	 *
	 * @return always true
	 */
	@Override
	public final boolean startPrintingThread() {
		this.ecrDriver.start();
		return true;
	}

}
