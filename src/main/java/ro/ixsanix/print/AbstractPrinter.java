/*
 * Base for printer drivers: the constructor reads the entity name, phone, address and print
 * options from the ConfigManager singleton, and setters supply the print service, document flavor,
 * request attributes, printer name and supported flavors. Subclasses implement each abstract print
 * operation. getInvoiceFlexiblePath prefers a per-printer template folder when one exists, and
 * postProcessFlexiblePrintJob and getPrinterConnectionType give defaults that subclasses can
 * override.
 */
package ro.ixsanix.print;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PriceTagField;
import unnamed.ReportColumn;
import unnamed.ConfigManager;
import unnamed.UiStrings;
import unnamed.Receipt;
import unnamed.Invoice2;
import unnamed.StringUtils;
import unnamed.ClientFollowUpBase;
import unnamed.OrderItem;
import unnamed.NotaItem;

public abstract class AbstractPrinter extends UiStrings implements ProguardKeepNames {
	/**
	 * Null until setPrintService is called; getName checks for that.
	 */
	protected PrintService printService;
	protected DocFlavor flavor;
	protected PrintRequestAttributeSet attributeSet;
	protected ConfigManager config;
	protected String entity;
	protected String phone;
	protected String address;
	protected boolean ixsanixPromo;
	protected boolean notaSaleOnOneLine;
	protected int charsPerLine;
	/**
	 * Replaced in the constructor by the parsed notaExemplare setting.
	 */
	protected Vector notaExemplare = new Vector();
	protected String printerName;
	protected DocFlavor[] supportedFlavours;

	/**
	 * Only stored by setDirectPrinterParams; this class never reads it.
	 */
	protected String directPrinterParams;

	public AbstractPrinter() {
		config = ConfigManager.getInstance();
		// Entity, phone and address stay null when their keys are absent.
		entity = config.getStringOrDefault("entityName", null);
		phone = config.getStringOrDefault("phone", null);
		address = config.getStringOrDefault("address", null);
		ixsanixPromo = config.getBooleanQuiet("ixsanixPromo");
		charsPerLine = config.getIntQuiet("charsPerLine");
		// A comma-separated list of copy counts for the nota, in the given order; when the key is absent,
		// the null default goes to splitSorted.
		notaExemplare = StringUtils.splitSorted(
				config.getStringOrDefault("notaExemplare", null), ',');
		notaSaleOnOneLine = config.getBooleanQuiet("notaSaleOnOneLine");
	}

	/**
	 * Example with printerName "P1": if conf/printers/P1/invoiceFlexible exists as a directory,
	 * its absolute path is returned; otherwise the absolute path of conf/invoiceFlexible is
	 * returned, whether or not that folder exists. Both are resolved against the working
	 * directory, and a null printerName becomes the text "null" in the per-printer path.
	 */
	protected final String getInvoiceFlexiblePath() {
		String fallbackFlexinvDir = "conf" + File.separator + "invoiceFlexible";
		String printerFlexinvDir = "conf" + File.separator + "printers"
				+ File.separator + printerName + File.separator
				+ "invoiceFlexible";
		File printerDir = new File(printerFlexinvDir);
		if (printerDir.exists() && printerDir.isDirectory())
			fallbackFlexinvDir = printerDir.getAbsolutePath();
		return new File(fallbackFlexinvDir).getAbsolutePath();
	}

	public void setFlavor(DocFlavor flavor) {
		this.flavor = flavor;
	}

	public void setAttributeSet(PrintRequestAttributeSet printRequestAttributeSet) {
		this.attributeSet = printRequestAttributeSet;
	}

	public void setPrintService(PrintService printService) {
		this.printService = printService;
	}

	public abstract boolean isPdfPrinter();

	public abstract void printPdf(final String filePath, int copies);

	public abstract void printBonLivrare(final Vector<OrderItem> items,
			final String client, final String adresaClient,
			final String phone, final double gestiuni);

	public abstract String printBon(Vector<OrderItem> items, String text,
			boolean showTotal, String authUserName, String authUserIdStr,
			String orderStr, int copies, String client, String adresaClient,
			boolean addIndexZero, String localHostName, String note1,
			String note2, String note3);
	public abstract void printText(Vector lines, boolean compact);
	public abstract void print2ColumnText(Vector lines, boolean compact);

	public abstract void printNota(Vector<NotaItem> items, String client,
			String nrNota, String gestiune, String text, String nota2,
			boolean compensare2, String date, Vector v, String text2,
			int carry_on, String text3, String text4, String text5, String text6,
			String text7, String text8, String text9, Date dateTime);

	public abstract void printFactura(String path, int copies);

	public abstract void printPVCustodie(String path, int copies);

	/**
	 * Gives the four-letter text "null", not a null reference, when no service is set.
	 */
	public String getName() {
		if (printService != null)
			return printService.getName();
		else
			return "null";
	}

	public abstract void printBarcodeLabel(Map<PriceTagField, String> values, int copies);

	public DocFlavor[] getSupportedFlavours() {
		return supportedFlavours;
	}

	public void setSupportedFlavours(DocFlavor[] supportedFlavours) {
		this.supportedFlavours = supportedFlavours;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
	public abstract void printFacturaFlexible(Invoice2 client, int numarBon);

	public abstract void printAvizFlexible(ClientFollowUpBase invoiceData,
			int printCount);

	public abstract void printVoucher(Map<ReportColumn, Object> values, int printCount);

	public abstract void printChitantaFlexible(Receipt receipt, int printCount);

	/**
	 * Default hook returns the job text unchanged.
	 */
	public String postProcessFlexiblePrintJob(String jobString) {
		return jobString;
	}

	/**
	 * Default is the local print system; the method is not final, so a subclass can return another
	 * type.
	 */
	public PRINTER_CONNECTION getPrinterConnectionType() {
		return PRINTER_CONNECTION.LOCAL_PRINT_SYSTEM;
	}

	public void setDirectPrinterParams(String directPrinterParams) {
		this.directPrinterParams = directPrinterParams;
	}
}
