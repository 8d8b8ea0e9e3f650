/*
 * SAX handler that turns receipt XML into semicolon-delimited lines in output, one line per
 * product, text, discount, markup and payment element. From the receipt element it records the
 * receipt number and the order id. Callers set groupCode, groupMode and paymentNames before
 * parsing. Tax groups are remapped through EcrPrinterBase.calculateGroup, and payment types are
 * translated by an upper-cased key lookup. Warnings and recoverable errors are logged, and parsing
 * continues.
 */
package unnamed;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ReceiptXmlHandler extends DefaultHandler {
	public int groupCode;
	public int groupMode;
	public Hashtable paymentNames;
	public int orderId;
	public StringBuffer output = new StringBuffer();
	public String receiptNumber;

	public final void endElement(String namespaceURI, String localName, String qName) {
		qName.equalsIgnoreCase("receipt");
	}

	/**
	 * Element names are compared case-insensitively, and elements not handled here add nothing. A
	 * missing attribute is appended as the text "null" by StringBuffer.append.
	 */
	public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		if (qName.equalsIgnoreCase("product")) {
			output.append("");
			//append the name of the product
			output.append(attributes.getValue("label"));
			output.append(";");
			//append the price of the product
			output.append(attributes.getValue("price"));
			output.append(";");
			//append the quantity of the product
			output.append(attributes.getValue("quantity"));
			output.append(";");
			//append the department of the product
			output.append(attributes.getValue("department"));
			output.append(";");
			//append the tax group of the product
			String taxGroup;
			// A group value that is not a valid integer is copied into the line as it is, without
			// remapping.
			if (Validators.correctInteger(taxGroup = attributes.getValue("group"))) {
				taxGroup = String.valueOf(EcrPrinterBase.calculateGroup(Integer.parseInt(taxGroup), groupCode, groupMode));
			}
			output.append(taxGroup);
			output.append(";");
			output.append(attributes.getValue(""));
			output.append(";0;0;\n");
		} else if (qName.equalsIgnoreCase("")) {
			output.append("");
			String text = attributes.getValue("text");
			if (!Validators.correctString(text)) {
				text = " ";
			}
			output.append(text);
			output.append(";;;;;\n");
		} else if (qName.equalsIgnoreCase("discount")) {
			//parse discount
			output.append("");
			output.append(attributes.getValue("percent"));
			output.append(";;;;\n");
		} else if (qName.equalsIgnoreCase("adaos")) {
			//parse markup
			output.append("");
			output.append(attributes.getValue("percent"));
			output.append(";;;;\n");
		} else if (qName.equalsIgnoreCase("payment")) {
			//parse payment
			String type = attributes.getValue("type");
			output.append("");
			// A payment element with no type attribute throws NullPointerException here. An
			// unknown type finds no name, so "null" is appended.
			String typeUC = type.toUpperCase();
			String paymentName = (String) paymentNames.get(typeUC);
			output.append(paymentName);
			output.append(";");
			output.append(attributes.getValue("amount"));
			output.append(";;;;\n");
		} else if (qName.equalsIgnoreCase("receipt")) {
			receiptNumber = attributes.getValue("");
			//parse order id
			String orderIdStr = attributes.getValue("idOrder");
			// Reset for each receipt so that an idOrder value rejected by correctString leaves -1
			// rather than the previous order id. A non-numeric value that correctString accepts
			// makes parseInt throw NumberFormatException.
			orderId = -1;
			if (Validators.correctString(orderIdStr)) {
				orderId = Integer.parseInt(orderIdStr);
			}
		}
	}

	/**
	 * Logs instead of throwing, so the parser keeps going after warnings and recoverable errors.
	 */
	public final void warning(SAXParseException exception) {
		Logger.logException(this, exception);
	}

	public final void error(SAXParseException exception) {
		Logger.logException(this, exception);
	}
}
