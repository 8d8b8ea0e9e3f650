/*
 * SAX handler that turns an XML receipt template into printer text. Elements add text, padding,
 * field values, escape codes, cutter codes and barcodes to a line buffer, and each closed
 * non-empty line goes into output. For "sales" and "comenzi" elements, the handler fills a child
 * handler's values with each item's fields, parses the template source again through the shared
 * reader, and appends the child's output. So the child, reader and template source must be set
 * before those elements are reached.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ReceiptXmlHandler3 extends DefaultHandler {
	/**
	 * Result text, recreated whenever a document element starts.
	 */
	public StringBuffer output;
	private StringBuffer lineBuffer;
	private String linePrefix = "";
	private String lineSuffix = "";
	/**
	 * Prefix and suffix from the document element, used when a line or sales element gives none of
	 * its own.
	 */
	private String defaultLinePrefix = "";
	private String defaultLineSuffix = "";
	private Vector items;
	private Map<String, ?> values;
	private String templateSource;
	private XMLReader reader;
	/**
	 * Handler whose values are replaced per item and whose output is read after each nested parse.
	 */
	private ReceiptXmlHandler3 childHandler;
	private String cutterCode;
	private String barcodeTemplate;

	/**
	 * Leaves every field null. Any element other than document then fails on the null buffers or
	 * values.
	 */
	public ReceiptXmlHandler3() {
		// do nothing
	}

	public ReceiptXmlHandler3(Map<String, ?> values, Vector items, XMLReader reader,
			ReceiptXmlHandler3 childHandler, String templateSource,
			String cutterCode, String barcodeTemplate) {
		this.values = values;
		this.items = items;
		this.reader = reader;
		this.childHandler = childHandler;
		this.templateSource = templateSource;
		this.cutterCode = cutterCode;
		this.barcodeTemplate = barcodeTemplate;
	}

	/**
	 * Sets the current line prefix and suffix, falling back to the document defaults when the
	 * attribute fails the string check.
	 */
	private void readLineAffixes(Attributes atts) {
		String lp = atts.getValue("linePrefix");
		if (!Validators.correctString(lp))
			lp = defaultLinePrefix;
		String ls = atts.getValue("lineSuffix");
		if (!Validators.correctString(ls))
			ls = defaultLineSuffix;
		linePrefix = lp;
		lineSuffix = ls;
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// Starts a fresh output buffer and records the document-wide defaults. Missing values
		// become empty strings.
		if (qName.equalsIgnoreCase("document")) {
			output = new StringBuffer();
			String lp = atts.getValue("linePrefix");
			if (!Validators.correctString(lp))
				lp = "";
			String ls = atts.getValue("lineSuffix");
			if (!Validators.correctString(ls))
				ls = "";
			defaultLinePrefix = lp;
			defaultLineSuffix = ls;
		}
		// Lines collect into a new buffer and get their own affixes.
		if (qName.equalsIgnoreCase("line")) {
			lineBuffer = new StringBuffer();
			readLineAffixes(atts);
		}
		// For each sales item, produs, cantitate, pret and valoare are taken from the item.
		// Because a child template rooted at document resets its output, each parse appends only
		// that item's text. An IOException is logged and the item is skipped, while a SAXException
		// stops the whole parse.
		if (qName.equalsIgnoreCase("sales")) {
			readLineAffixes(atts);
			for (int i = 0; i < items.size(); i++) {
				NotaItem item = (NotaItem) items.elementAt(i);
				// A placeholder (course separator, all fields null) prints one blank row.
				if (item.placeholder) { output.append('\n'); continue; }
				Hashtable h = new Hashtable();
				h.put("produs", item.firstName);
				h.put("cantitate", item.phone);
				h.put("pret", item.lastName);
				h.put("valoare", item.email);
				childHandler.values = h;
				try {
					reader.parse(templateSource);
					StringBuffer b = childHandler.output;
					output.append(b);
				} catch (IOException exc) {
					Logger.logException(this, exc);
				}
			}
		}
		// Same per-item nested parse as sales, but with no pret key, no placeholder rows and no
		// change to the line affixes.
		if (qName.equalsIgnoreCase("comenzi")) {
			for (int i = 0; i < items.size(); i++) {
				OrderItem item = (OrderItem) items.elementAt(i);
				Hashtable h = new Hashtable();
				h.put("produs", item.title);
				h.put("cantitate", item.subtitle);
				h.put("valoare", item.description);
				childHandler.values = h;
				try {
					reader.parse(templateSource);
					StringBuffer b = childHandler.output;
					output.append(b);
				} catch (IOException exc) {
					Logger.logException(this, exc);
				}
			}
		}
		// Repeats the first character of the char attribute size times. For example, size="3" with
		// char="-=" gives "---".
		if (qName.equalsIgnoreCase("space")) {
			int size = Integer.parseInt(atts.getValue("size"));
			String car = atts.getValue("char");
			for (int i = 0; i < size; i++)
				lineBuffer.append(car.substring(0, 1));
		}
		if (qName.equalsIgnoreCase("text")) {
			String text = atts.getValue("value");
			lineBuffer.append(text);
		}
		// A value missing from the map, or a missing field attribute, adds nothing. Otherwise the
		// value is padded to size with spaces, aligned right only when align is "right".
		if (qName.equalsIgnoreCase("info")) {
			int size = Integer.parseInt(atts.getValue("size"));
			String field = atts.getValue("field");
			String align = atts.getValue("align");
			boolean rightAlign = false;
			if (align != null && align.equalsIgnoreCase("right"))
				rightAlign = true;
			String value = (String) values.get(field);
			if (field != null && value != null) {
				String f = StringUtils.pad(size, value, Character.valueOf(' '),
						rightAlign);
				lineBuffer.append(f);
			}
		}
		// Adds the ESC control character followed by the value attribute exactly as written.
		if (qName.equalsIgnoreCase("esc")) {
			String code = "\u001B" + atts.getValue("value");
			lineBuffer.append(code);
		}
		if (qName.equalsIgnoreCase("cutter"))
			lineBuffer.append(cutterCode);
		// The decimal value becomes one character, so value="65" adds 'A'. A non-numeric value is
		// logged and nothing is added.
		if (qName.equalsIgnoreCase("int")) {
			try {
				int code = Integer.parseInt(atts.getValue("value"));
				lineBuffer.append((char) code);
			} catch (NumberFormatException exc) {
				Logger.logException(this, exc);
			}
		}
		// The field's value takes the place of the %%content%% marker in the barcode template.
		if (qName.equalsIgnoreCase("barcode")) {
			String field = atts.getValue("field");
			String value = (String) values.get(field);
			String code = barcodeTemplate.replace("%%content%%", value);
			lineBuffer.append(code);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// Lines with no content are dropped completely, including their prefix and suffix. Others
		// become prefix + text + suffix + newline.
		if (qName.equalsIgnoreCase("line")
				&& lineBuffer.length() > 0) {
			String line = linePrefix + lineBuffer.toString() + lineSuffix + '\n';
			output.append(line);
		}
	}

	/**
	 * Warnings and recoverable errors are only logged, so parsing goes on. Fatal errors keep
	 * DefaultHandler's behaviour of throwing.
	 */
	@Override
	public final void warning(SAXParseException exc) {
		Logger.logException(this, exc);
	}

	@Override
	public final void error(SAXParseException exc) {
		Logger.logException(this, exc);
	}
}
