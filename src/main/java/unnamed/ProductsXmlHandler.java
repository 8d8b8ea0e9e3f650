/*
 * SAX handler that builds one Receipt4 while a products XML document is parsed. Product elements
 * add items and become the current product. Payment and ad elements add payments and comment
 * lines. Discount and adaos elements change the most recent product, so they must come after a
 * product element. The finished receipt is read from the public receipt field after parsing.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Validators;

public final class ProductsXmlHandler extends DefaultHandler {

	public Receipt4 receipt = new Receipt4();
	private Product2 currentProduct;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		String text;
		if (qName.equalsIgnoreCase("product")) {
			text = attributes.getValue("label");
			double price = StringUtils.parseDecimal(attributes.getValue("price"));
			double quantity = StringUtils.parseDecimal(attributes.getValue("quantity"));
			String vat = attributes.getValue("vat");
			// A missing or empty vat attribute puts the product in VAT group 'A'. Otherwise the
			// first character of the attribute is used.
			char vatGroup = 'A';
			if (Validators.correctString(vat)) {
				vatGroup = vat.charAt(0);
			}

			Product2 product = new Product2(text, price, quantity, vatGroup, (byte)0);
			this.receipt.addProduct(product);
			this.currentProduct = product;
		} else {
			double value;
			String attributeValue;
			PaymentType4 paymentType;
			if (qName.equalsIgnoreCase("payment")) {
				value = 0.0D;
				if (Validators.correctDouble(attributeValue = attributes.getValue("amount"))) {
					value = StringUtils.parseDecimal(attributeValue);
				}

				attributeValue = attributes.getValue("type");
				// The type is matched case-insensitively. A type outside card, ticket, cash, check
				// and credit leaves the payment type null, and the payment is still added.
				paymentType = null;
				if (attributeValue.equalsIgnoreCase("card")) {
					paymentType = PaymentType4.CC;
				}

				if (attributeValue.equalsIgnoreCase("ticket")) {
					paymentType = PaymentType4.COUPON;
				}

				if (attributeValue.equalsIgnoreCase("cash")) {
					paymentType = PaymentType4.CASH;
				}

				if (attributeValue.equalsIgnoreCase("check")) {
					paymentType = PaymentType4.CHECK;
				}

				if (attributeValue.equalsIgnoreCase("credit")) {
					paymentType = PaymentType4.CARD;
				}

				Payment3 p = new Payment3(value, paymentType);
				this.receipt.addPayment(p);
			} else if (qName.equalsIgnoreCase("ad")) {
				text = attributes.getValue("text");
				if (!Validators.correctString(text)) {
					// An ad with no usable text still adds a comment line, holding a single space.
					text = " ";
				}

				this.receipt.addComment(text);
			} else {
				if (qName.equalsIgnoreCase("discount")) {
					value = StringUtils.parseDecimal(attributes.getValue("percent"));
					// A discount is stored as a negative adaos; for example, percent 10 gives -10.
					// Both branches assign the same field, so the last element read wins.
					this.currentProduct.adaos = -value;
				}

				if (qName.equalsIgnoreCase("adaos")) {
					value = StringUtils.parseDecimal(attributes.getValue("percent"));
					this.currentProduct.adaos = value;
				}
			}
		}
	}
}
