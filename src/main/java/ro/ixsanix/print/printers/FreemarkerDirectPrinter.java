/*
 * Renders vouchers and bills with FreeMarker templates from conf/freemarker under the working
 * directory and passes the resulting text to enqueue. printVoucher and printNota build a
 * data-model map, then printWithCopies picks a template, preferring one in a folder named after
 * the printer, and renders it through renderTemplate with the Configuration built in the
 * constructor, enqueuing each copy separately. printText enqueues raw strings unchanged. The
 * flexible-mode hooks add no framing or cut sequence, and several document types are accepted but
 * print nothing.
 */
package ro.ixsanix.print.printers;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.Version;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PriceTagField;
import unnamed.ReportColumn;
import unnamed.Receipt;
import unnamed.Invoice2;
import unnamed.StringUtils;
import unnamed.ClientFollowUpBase;
import unnamed.OrderItem;
import unnamed.NotaItem;

public class FreemarkerDirectPrinter extends DirectNewAsciiPrinter {
	/**
	 * Computed once when the class loads, from the working directory at that moment.
	 */
	public static final String templatesRoot = FileUtils.getCurrentDirAsFile().getAbsolutePath() + File.separator + "conf" + File.separator + "freemarker";
	public static final String FREEMARKER_VERSION = "2.3.32";
	private Configuration cfg = null;

	/**
	 * If the template folder cannot be set, the stack trace is printed and the printer is still
	 * built with this Configuration.
	 */
	public FreemarkerDirectPrinter() {
		cfg = new Configuration(new Version(FREEMARKER_VERSION));
		try {
			File templatesFolder = new File(templatesRoot);
			cfg.setDirectoryForTemplateLoading(templatesFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		cfg.setDefaultEncoding("UTF-8");
	}

	/**
	 * Each entry is keyed by its ReportColumn's name(), which is the variable name the voucher
	 * template uses.
	 */
	@Override
	public void printVoucher(Map<ReportColumn, Object> reportData, int numberOfCopies) {
		String templateName = "voucher_returo.txt";
		Map<String, Object> root = new HashMap<>();
		reportData.keySet().stream().forEach((reportColumn) -> {
			root.put(reportColumn.name(), reportData.get(reportColumn));
		});
		printWithCopies(root, numberOfCopies, templateName);
	}

	/**
	 * Renders numberOfCopies copies numbered from 1 in copyindex, reusing and changing the same
	 * root map; zero or less renders nothing. An IOException for one copy is logged and the next
	 * copy is still tried.
	 */
	private void printWithCopies(final Map<String, Object> root, int numberOfCopies, String templateName) {
		for (int i = 1; i <= numberOfCopies; i++) {
			root.put("copyindex", i);
			try {
				// a printer specific template takes precedence over the common one
				String templatePath;
				{
					boolean isFolderSpecificPath;

					// Checks for conf/freemarker/<printerName>/<templateName> on disk; the path
					// given to FreeMarker is relative to its template folder, so a file there wins
					// over the shared template of the same name.
					if (isFolderSpecificPath = new File(templatesRoot + File.separator + this.printerName + File.separator + templateName).exists()) {
						templatePath = "/" + this.printerName + File.separator + templateName;
					} else {
						templatePath = "/" + templateName;
					}
				}
				String renderedResult;
				{
					renderedResult = renderTemplate(root, templatePath, cfg);
				}
				enqueue(renderedResult);
			} catch (IOException e) {
				Logger.logException(this, e);
			}
		}
	}

	/**
	 * Always sets copies to "1", overriding any caller value. A TemplateException is logged and
	 * yields an empty string, which the caller still enqueues; an IOException from loading the
	 * template propagates.
	 */
	private String renderTemplate(final Map<String, Object> root, String templatePath, Configuration cfg) throws IOException {
		root.put("copies", "1");
		Template template;
		template = cfg.getTemplate(templatePath);
		Writer writer;
		try {
			writer = new StringWriter();
			template.process(root, writer);
			writer.flush();
			writer.close();
			return writer.toString();
		} catch (TemplateException e) {
			Logger.logError(this, "ERROR GENERATING FREEMARKER BY TEMPLATE: {}", e);
		}
		return "";
	}

	/**
	 * In flexible mode no line prefix, line suffix, rewriting or cut sequence is added, so the
	 * templates carry the whole layout.
	 */
	@Override
	protected final String getLineStartFlexibleMode(String string) {
		return "";
	}

	@Override
	protected final String getLineEndFlexibleMode() {
		return "";
	}

	@Override
	public String postProcessFlexiblePrintJob(String string) {
		return string;
	}

	@Override
	public String getAutocutterSequence() {
		return "";
	}

	@Override
	public String printBon(Vector<OrderItem> orderItems, final String masa, boolean luareLaMasa, final String orderId, final String ospatar, String serie, int nrDocument, String totalOrder, String info, boolean online, String clientAddress, String clientName, String clientPhone, final String orderIdLivrari) {
		return "";
	}

	@Override
	public void printBonLivrare(Vector<OrderItem> orderItems, String clientName, String clientAddress, String clientPhone, double transportCost) {

	}

	/**
	 * Renders informative_roll_paper.txt once per entry of notaExemplare, passing that entry's
	 * text to buildNotaFields.
	 */
	@Override
	public void printNota(Vector<NotaItem> notaData, String nrDoc, String dataDoc, String cif, String nrRegCom, String sediu, boolean achitareLaMasa, String currencyCode, Vector cotePlati, String casier, int nrMasa, String tableName, String clientName, String clientPhone, String clientAddress, String entity, String address, String phone, Date dateTime) {
		String freemarkerTemplate = "informative_roll_paper.txt";
		for (int i = 0; i < notaExemplare.size(); i++) {
			Map<String, Object> root = buildNotaFields(nrDoc, dataDoc, cif, nrRegCom, sediu, currencyCode, cotePlati, casier, tableName, clientName, clientPhone, clientAddress, entity, address, phone, dateTime, (String) notaExemplare.elementAt(i), this.entity, this.address, this.phone, ixsanixPromo);
			List dummyList = new ArrayList<>();
			for (NotaItem notaItem : notaData) {
				// Template row keys take NotaItem fields: produs from firstName, cantitate from
				// phone, pret from lastName, valoare from email.
				Map dummyFields = new HashMap<>();
				dummyFields.put("produs", notaItem.firstName);
				dummyFields.put("cantitate", notaItem.phone);
				dummyFields.put("pret", notaItem.lastName);
				dummyFields.put("valoare", notaItem.email);
				dummyList.add(dummyFields);
			}
			root.put("sales", dummyList);
			boolean hasTip = false;
			double tipTotal = 0;
			for (NotaItem notaItem : notaData) {
				// Items flagged company count as tips, with the email field parsed as the amount;
				// a non-numeric value throws and stops the whole print.
				if (notaItem.company) {
					tipTotal += Double.parseDouble(notaItem.email);
					hasTip = true;
				}
			}
			double informativeTip = 0;
			{
				// The base amount is cif when it parses as a double, otherwise dataDoc; the tips
				// are then subtracted. Example: cif "100" with tip items "5" and "7.5" gives 100 -
				// 12.5 = 87.5 for addTipsInformative.
				String informativeTipString = cif != null ? StringUtils.normalizeText(cif) : "";
				if (Validators.correctDouble(informativeTipString)) {
					informativeTip = Double.parseDouble(informativeTipString);
				} else {
					informativeTip = Double.parseDouble(StringUtils.normalizeText(dataDoc));
				}
				informativeTip -= tipTotal;
			}
			addTipsInformative(root, informativeTip);
			// tipsIncluded is only put when true, so the template finds it missing rather than
			// false.
			if (hasTip) {
				root.put("tipsIncluded", hasTip);
			}
			printWithCopies(root, 1, freemarkerTemplate);
			
		}
	}

	/**
	 * Each element is cast to String and enqueued as its own job; dummyParam is not read.
	 */
	@Override
	public void printText(Vector textMessages, boolean dummyParam) {
		for (Iterator it = textMessages.iterator(); it.hasNext(); ) {
			String textMessage = (String) it.next();
			enqueue(textMessage);
		}
	}

	@Override
	public boolean isPdfPrinter() {
		return false;
	}

	/**
	 * This and the following document types produce no output here.
	 */
	@Override
	public void printPVCustodie(String pv, int nrCopii) {

	}

	@Override
	public void printFactura(String factura, int nrCopii) {

	}

	@Override
	public void printBarcodeLabel(Map<PriceTagField, String> labelData, int labelCount) {

	}

	@Override
	public void printFacturaFlexible(Invoice2 invoice2, int nrCopii) {

	}

	@Override
	public void printChitantaFlexible(Receipt receipt, int nrCopii) {

	}

	@Override
	public void printAvizFlexible(ClientFollowUpBase followUp, int nrCopii) {

	}
}
