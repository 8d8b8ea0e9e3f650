/*
 * Receives the fiscal driver's callbacks for one serial device and turns printer responses into
 * side effects. These are EcrSession updates, report files on disk, status records exported
 * through FileExportManager, and messages or questions shown through the device's sink. Several
 * calls share state and need a set order. translateTaxRateDruingPeriod fills the session VAT
 * mapping that translateRaportRaspuns later reads. translateDepartmentReport appends lines to
 * device.logBuffer, which the next report consumes and clears. Every exported status goes through
 * sendStatusMessage.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.StatusMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class EcrLogger implements LogerInterface {

	/**
	 * The device supplies the license state, the sink, the properties, logBuffer, currentBon and
	 * the export file name used by every method here.
	 */
	private SerialConnectionBase device;

	EcrLogger(SerialConnectionBase device) {
		this.device = device;
	}

	@Override
	public final void exportStatusWithActionType(LogerInterfaceMessage message, String label, String value, String detailsText, PopupMode popupType) {
		// The arguments are reordered: value becomes the exported command and detailsText becomes
		// the details field.
		sendStatusMessage(message, label, popupType, detailsText, value);
	}

	@Override
	public final void initializingSequenceOK() {
		// Nothing is exported when the device is unlicensed. With null arguments MessageFormat
		// leaves any placeholders in the text literally.
		if (this.device.isLicensed()) {
			LogerInterfaceMessage message = LogerInterfaceMessage.ECHIPAMENT_FISCAL_INITIALIZAT_CORECT;
			MessageFormat format = new MessageFormat(message.getText());
			showMessageWithAction(message, format.format((Object[]) null).toString(), PopupMode.INFORMATIVE_ONLY);
		}
	}

	@Override
	public final void saveNewSpeedToFile(int bpsIndex) {
		try {
			Properties props = new Properties();
			// Rewrites conf/ecr.properties under the current directory, replacing only the
			// ecrSpeed key. If the file cannot be read, the IOException is logged and nothing is
			// written.
			String fpath = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + "ecr.properties";
			props.load(new FileInputStream(fpath));
			props.put("ecrSpeed", String.valueOf(bpsIndex));
			props.store(new FileWriter(fpath), "");
		} catch (IOException ex) {
			Logger.logException("EcrMainGui", ex);
		}

	}

	@Override
	public final void translateGetDateRaspuns(ReadingDateResponse result) {
		try {
			// Date and hour are joined with a space before parsing. If parsing fails, the session
			// day keeps its previous value.
			Date date = FiscalPrinterThread.dateFormat.parse(result.getDate() + " " + result.getHour());
			EcrSession.getInstance().updateDay(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void addLog(String statusMsg) {
		Logger.logDebug(this, "ECRID " + this.device.ecrId + " " + statusMsg);
	}

	@Override
	public final String getInitialLogPath() {
		return null;
	}

	@Override
	public final void addLogAndNotifyUser(LogerInterfaceMessage message, String... args) {
		// The text always reaches the debug log and the sink. The status popup is sent only when
		// the device allows this particular message.
		MessageFormat messageFormat = new MessageFormat(message.getText());
		String text = messageFormat.format(args).toString();
		Logger.logDebug(this, text);
		if (this.device.isStatusPipeMessageSendAllowed(message)) {
			this.showMessage(message, text);
		}

		this.device.sink.showMessage(text);
	}

	private void showMessage(LogerInterfaceMessage message, String text) {
		// Every popup raised through this helper is blocking with an OK button.
		this.showMessageWithAction(message, text, PopupMode.BLOCKING_POPUP_OK);
	}

	private void showMessageWithAction(LogerInterfaceMessage message, String detailsText, PopupMode popupType) {
		this.sendStatusMessage(message, detailsText, popupType, null, "");
	}

	/**
	 * The single export path for status records. Each record carries the current time, the enum
	 * names of the message and popup mode, and the command string.
	 */
	private void sendStatusMessage(LogerInterfaceMessage message, String messageText, PopupMode popupType, String details, String command) {
		StatusMessage m = new StatusMessage(new Date(), message, messageText, popupType, details);
		FileExportManager.getInstance().export(this.device.statusExportFilename, m, message.name(), popupType.name(), command);
	}

	@Override
	public final void addLogAndNotifyUserNoLicenseCheck(LogerInterfaceMessage message, String... args) {
		MessageFormat format = new MessageFormat(message.getText());
		String text = format.format(args).toString();
		Logger.logDebug(this, text);
		// Unlike addLogAndNotifyUser, the popup here is gated on the device license rather than on
		// the per-message check.
		if (this.device.isLicensed()) {
			this.showMessage(message, text);
		}

		this.device.sink.showMessage(text);
	}

	@Override
	public final boolean addLogAndASKUser(LogerInterfaceMessage message, String... args) {
		MessageFormat format = new MessageFormat(message.getText());
		String text = format.format(args).toString();
		Logger.logDebug(this, text);
		// The sink's answer is returned directly, and no status record is exported for questions.
		return this.device.sink.askConfirmation(text);
	}

	@Override
	public final String translateRaportRaspuns(Raport rez) {
		Integer closure = rez.getClosure();
		// Without a closure number nothing is built, written or exported, and the caller gets an
		// empty string.
		if (closure == null) {
			return "";
		}
		String reportType = rez.isX() ? "X" : "Z";
		String text = "";
		// Report text is built only when this feature is on, the total sum is absent and the
		// accumulated simplified-invoice sum is present. With the feature on but those conditions
		// unmet, the text stays empty and is still written and exported.
		if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.valoareZCurentEnabled)) {
			if (rez.getTotalSum() == null && rez.getSimplifiedInvoiceSummAccumulated() != null) {
				// Date and time come from the clock at translation time, formatted with the
				// patterns configured for answer files.
				String datePattern = this.device.properties.getProperty(ConfigKey.ANSWERFILE_DATEFORMAT.toString());
				String timePattern = this.device.properties.getProperty(ConfigKey.ANSWERFILE_TIMEFORMAT.toString());
				String dateText = (new SimpleDateFormat(datePattern)).format(new Date());
				String timeText = (new SimpleDateFormat(timePattern)).format(new Date());
				text = text + "zNo=" + closure + "\r\n";
				text = text + "Date=" + dateText + "\r\n";
				text = text + "Time=" + timeText + "\r\n";
				text = text + "InvoiceSumm=" + AppUtils.formatTwoDecimalsNoTrunc(rez.getSimplifiedInvoiceSummAccumulated().doubleValue()) + "\r\n";
				text = text + "InvoiceVAT=" + AppUtils.formatTwoDecimalsNoTrunc(rez.getSimplifiedInvoiceVATAccumulated().doubleValue()) + "\r\n";
				Map tvaMapping = EcrSession.getInstance().tvaMapping;
				if (tvaMapping != null) {
					Map sumsByTax = rez.getSumsByTax();
					// Tax groups with no rate in the mapping produce no line. For example, group
					// 'C' with mapping 3→19.0 yields a TotalSummVAT line keyed by 19.00 holding
					// that group's sum.
					Iterator iterator = sumsByTax.keySet().iterator();

					while(iterator.hasNext()) {
						Character taxGroup = (Character)iterator.next();
						// tax group letters A, B, C... are looked up as VAT indexes 1, 2, 3...
						Double rate = (Double)tvaMapping.get( taxGroup.charValue() - 'A' + 1);
						if (rate != null) {
							text = text + "TotalSummVAT_" + AppUtils.formatTwoDecimalsNoTrunc(rate.doubleValue()) + "=" + AppUtils.formatTwoDecimalsNoTrunc(((Double)sumsByTax.get(taxGroup)).doubleValue()) + "\r\n";
						}
					}
				}

				text = text + "TotalSummVAT_Extempt=" + AppUtils.formatTwoDecimalsNoTrunc(rez.getSumForVatExtempt().doubleValue()) + "\r\n";
				// Department lines gathered earlier by translateDepartmentReport are appended
				// under a header. This means department reports must be processed before the
				// report response arrives.
				if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.raportDepartamenteEnabled) && this.device.logBuffer.length() > 0) {
					text = text + "\r\nValuesPerDepartment follows\r\n";
					text = text + this.device.logBuffer.toString();
					this.device.logBuffer.setLength(0);
				}
			}
		} else {
			text = "Nu aveti acces la aceasta functie. Achizitionati un pachet superior";
		}

		// The buffer is cleared on every path, so department lines never carry over into a later
		// report.
		this.device.logBuffer.setLength(0);
		this.writeXZReportTextToDisk(reportType, closure, text);
		if (this.device.isStatusExportEnabled()) {
			LogerInterfaceMessage message = rez.isX() ? LogerInterfaceMessage.RAPORT_X_FINALIZAT : LogerInterfaceMessage.RAPORT_Z_FINALIZAT;
			String messageText = (new MessageFormat(message.getText())).format(new String[]{String.valueOf(closure)}).toString();
			// The full report text travels Base64-encoded as UTF-8 in the details field, and the
			// message text carries the closure number.
			String encodedReport = Base64Encoder.encode(text.getBytes(StandardCharsets.UTF_8));
			this.sendStatusMessage(message, messageText, PopupMode.DO_NOT_SHOW, encodedReport, "command");
		}

		return text;
	}

	@Override
	public final void writeXZReportTextToDisk(String reportType, Integer zGlobal, String xzText) {
		// singleFileMode picks exactly one destination: the answer directory when off, the current
		// directory when on.
		boolean writeToAnswerDir = !this.device.singleFileMode;
		boolean writeToCurrentDir = this.device.singleFileMode;
		File answerDir = new File(this.device.properties.getProperty(ConfigKey.RESIDENTMODE_ANSWERDIR.toString()));
		if (writeToAnswerDir) {
			try {
				// The fixed-name file, for example Z.txt, is overwritten on each report, while the
				// next write keeps a timestamped copy named with the closure number. Each write
				// logs its own failure, so one failing does not stop the other.
				FileUtils.writeTextToFile(answerDir.getAbsolutePath() + File.separator + reportType + ".txt", xzText);
			} catch (IOException e) {
				Logger.logException(DeprecatedStub.class.getName(), e);
			}

			try {
				FileUtils.writeTextToFile(answerDir.getAbsolutePath() + File.separator + reportType + "_" + zGlobal + "_" + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()) + ".txt", xzText);
			} catch (IOException e) {
				Logger.logException(this, e);
			}
		}

		String currentDirPath;
		if (writeToCurrentDir) {
			currentDirPath = FileUtils.getCurrentDir() + File.separator + reportType + ".txt";

			try {
				FileUtils.writeTextToFile(currentDirPath, xzText);
			} catch (IOException e) {
				Logger.logException(this, e);
			}
		}

	}

	@Override
	public final void translateInfoCurentReceipt(MapResponse rez) {
	}

	@Override
	public final void translateLastDocumentPrint(IntegerResponse tempMsg, String barcodeText, boolean manual, int NrSeq, List<RealPaymentBean> payments, boolean useGlobalBon) {
		// The printer's global receipt number is not known here, so -1 is passed. The manual flag
		// and payments are not forwarded.
		this.device.addFeedbackWithNrBon(barcodeText, tempMsg.value, -1, NrSeq, useGlobalBon);
	}

	@Override
	public final void addFeedbackWithNrBon(String barcodeText, int printerReceiptNo, int printerGlobalReceiptNo, boolean manual, int nrSeq, List<RealPaymentBean> payments, boolean useGlobalBon) {
		this.device.addFeedbackWithNrBon(barcodeText, printerReceiptNo, printerGlobalReceiptNo, nrSeq, useGlobalBon);
	}

	@Override
	public final String translateTaxRegistrationNumber(TaxRegistrationNumber rez) {
		// Keeps digits only; for example, "RO 123 45" becomes "12345". The result is stored in the
		// static FiscalInfo field as well as returned.
		String registrationNumber = rez.getRegistrationNumber().replaceAll("[^\\d]", "");
		EcrSession.getInstance();
		FiscalInfo.taxRegistrationNumber = registrationNumber;
		return registrationNumber;
	}

	@Override
	public final void translateDiagnostic(DataFieldsResponse rez) {
	}

	@Override
	public final void translateCloseNonFiscalReceipt(NumericResponse rez) {
	}

	@Override
	public final void translateDebitingCrediting(DebetingCrediting rez) {
		// Any order status other than '0' counts as a failure. It raises the current receipt's
		// error count and sends a blocking popup when status export is on.
		if (rez.getOrderStatus() != '0') {
			this.device.currentBon.increaseErrCount();
			LogerInterfaceMessage logMsg = LogerInterfaceMessage.DEBITING_CREDITING_CANCELED__CHECK_FIRST;
			this.device.logger.addLogAndNotifyUser(logMsg);
			if (this.device.isStatusExportEnabled()) {
				LogerInterfaceMessage message = LogerInterfaceMessage.DEBITING_CREDITING_CANCELED__CHECK_FIRST;
				MessageFormat format = new MessageFormat(message.getText());
				String messageText = format.format((Object[]) null).toString();
				this.showMessage(message, messageText);
			}
		} else {
			// The success summary lists cash in the drawer, today's deposits and today's
			// withdrawals. It is logged and exported as an informative-only status.
			StringBuilder summary = new StringBuilder();
			summary.append(" Suma in casa " + StringUtils.formatAmount(rez.getTotalCash()));
			summary.append(" ,  depuneri azi : " + StringUtils.formatAmount(rez.getAddedSumm()));
			summary.append(" , retrageri azi : " + StringUtils.formatAmount(rez.getTakenSumm()));
			String summaryText = summary.toString();
			String logText = "Operatie executata." + summaryText;
			this.device.logger.addLogFileAndScreen(logText);
			FileUtils.getFileNameNoExtension(this.device.currentBon.getKey());
			this.device.sink.isReady();
			if (this.device.isStatusExportEnabled()) {
				LogerInterfaceMessage message = LogerInterfaceMessage.DEBITING_CREDITING_OK;
				MessageFormat format = new MessageFormat(message.getText());
				String messageText = format.format(new String[]{summaryText}).toString();
				this.showMessageWithAction(message, messageText, PopupMode.INFORMATIVE_ONLY);
			}
		}
	}

	@Override
	public final void translateDepartmentReport(LineItemResponse rez) {
		if (rez.symbol != '0') {
			String errorText = "Err la raport pe departamente - probabil numar departament eronat";
			this.device.logger.addLogFileAndScreen(errorText);
		} else if (rez != null) {
			String line;
			if (FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.raportDepartamenteEnabled)) {
				if (rez.symbol != '0') {
					line = "Eroare raport departamente";
				} else {
					line = rez.label + "=" + StringUtils.formatAmount(rez.amount);
				}
			} else {
				line = "Nu aveti acces la raport departamente. Achizitionati un pachet superior";
			}

			// Each call adds one CRLF-terminated label=amount line to the shared buffer, which the
			// next X or Z report text drains.
			this.device.logBuffer.append(line + "\r\n");
		}
	}

	@Override
	public final void translateOpenNonFiscalReceipt(CounterResponse rez) {
	}

	@Override
	public final void translateItemReport(ByteResponse rez) {
	}

	@Override
	public final void translateTaxRateDruingPeriod(TaxDateResponse rez) {
		// A mode other than '0' means the VAT rates could not be read. The session mapping is then
		// left as it was and the error is reported to the device.
		if (rez.mode != '0') {
			this.addLogAndNotifyUser(LogerInterfaceMessage.EROARE_CITIRE_COTE_TVA);
			this.device.reportError("Error " + rez.mode + " at tva reading !");
		} else {
			EcrSession session = EcrSession.getInstance();
			Map rates = rez.indexToValue;
			// Replaces the session's index-to-rate map that translateRaportRaspuns uses to label
			// per-group VAT sums.
			session.tvaMapping = rates;
			// The flags map is rebuilt from scratch in the rates' iteration order. Each index is
			// flagged false only when its rate equals 100.02, and true otherwise.
			session.flags = Collections.synchronizedMap(new LinkedHashMap());
			Iterator iterator = rates.keySet().iterator();

			while(iterator.hasNext()) {
				Integer index = (Integer)iterator.next();
				if ((Double)rates.get(index) == 100.02D) {
					session.flags.put(index, false);
				} else {
					session.flags.put(index, true);
				}
			}

			// The rate map is also saved to tva_mapping.bin in the temp directory, and the reverse
			// amount-to-index map is stored in the session.
			FileUtils.writeObjectTo(rates, FileUtils.getTempDir() + File.separator + "tva_mapping.bin", EcrSession.class.getName());
			EcrSession.getInstance().rateByAmount = rez.valueToIndex;
		}
	}

	@Override
	public final void translateClosingFiscalReceipt(ReceiptCloseResponse rez) {
	}

	@Override
	public final void translateOpeningFiscalReceipt(ReceiptTotalResponse rez) {
		// Receipt numbers are recorded only when a receipt is in progress and the error code is
		// exactly "0". They go in this order: fiscal receipt number, Z number, and number within
		// the current Z.
		if (this.device.currentBon != null && rez.errCode.equals("0")) {
			this.device.currentBon.setNrBonFiscal(rez.firstNumber);
			this.device.currentBon.setNrZ(rez.secondNumber);
			this.device.currentBon.setNrBonWithinCurrentZ(rez.thirdNumber);
		}

	}

	@Override
	public final void translateSubtotal(PaymentsResponse rez) {
	}

	@Override
	public final void translateTotal(TotalAmountResponse rez) {
	}

	@Override
	public final void connected(boolean isConnected) {
		EcrSession sess = EcrSession.getInstance();
		if (sess != null) {
			// The session's active flag follows every connect or disconnect event, even when
			// unlicensed. Only licensed devices get a status record, informative when connected
			// and blocking when not.
			sess.active = isConnected;
			if (this.device.isLicensed()) {
				LogerInterfaceMessage message = isConnected ? LogerInterfaceMessage.ECHIPAMENT_FISCAL_DETECTAT : LogerInterfaceMessage.ECHIPAMENT_FISCAL_NEDETECTAT;
				MessageFormat format = new MessageFormat(message.getText());
				String messageText = format.format((Object[]) null).toString();
				this.sendStatusMessage(message, messageText, isConnected ? PopupMode.INFORMATIVE_ONLY : PopupMode.BLOCKING_POPUP_OK, null, "");
			}
		}

	}

	@Override
	public final void translateExplainErrResponse(DetailedErrorResponse rez) {
		// Written only to standard output, not to the debug log or the status export.
		System.out.println("Explain Err code = " + rez.description + " Explanation = " + rez.detail);
	}

	@Override
	public final void addLogFileAndScreen(String text) {
		// Despite its name, only the debug log receives the text here.
		this.addLog(text);
		EcrSession.getInstance();
	}
}
