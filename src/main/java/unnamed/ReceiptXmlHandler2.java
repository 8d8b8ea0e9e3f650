/*
 * SAX handler that builds a FiscalReceipt from receipt XML. Each product element becomes a sale
 * with a tax group, each payment becomes a payment, and each ad becomes a comment. Discount and
 * adaos percents are queued alongside the products in pendingItems, with discounts negated. When
 * the receipt element closes, each percent is set on the product just before it, except a percent
 * in the last position, which becomes a subtotal.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Validators;

/**
 * DefaultHandler used to parse an XML receipt
 */
public final class ReceiptXmlHandler2 
extends DefaultHandler {

	public FiscalReceipt receipt = new FiscalReceipt(-1);
	
	/**
	 * Holds SaleItem2 objects and Double percents in document order, resolved only when receipt
	 * ends.
	 */
	private Vector pendingItems = new Vector();

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) { 
		if (qName.equalsIgnoreCase("product")) { 
			String label	= attributes.getValue("label");
			double price	= StringUtils.parseDouble(attributes.getValue("price"));
			double quantity	= StringUtils.parseDouble(attributes.getValue("quantity"));
			String vatEntry	= attributes.getValue("vat");

			// Unknown or missing vat codes fall back to group A; code 6 is the non-taxable group
			// (letter F) and 7 is group G.
			TaxGroup group	= TaxGroup.A;
			if (vatEntry == null || vatEntry.equalsIgnoreCase("1")) { 
				group = TaxGroup.A;
			} else if (vatEntry.equalsIgnoreCase("2")) { 
				group = TaxGroup.B;
			} else if (vatEntry.equalsIgnoreCase("3")) { 
				group = TaxGroup.C;
			} else if (vatEntry.equalsIgnoreCase("4")) { 
				group = TaxGroup.D;
			} else if (vatEntry.equalsIgnoreCase("5")) { 
				group = TaxGroup.E;
			} else if (vatEntry.equalsIgnoreCase("7")) { 
				group = TaxGroup.G;
			} else if (vatEntry.equalsIgnoreCase("6")) { 
				group = TaxGroup.NON_TAXABLE;
			}
			
			
			SaleItem2 item = new SaleItem2(label, price, quantity, group);
			receipt.addSale( item );
			
			pendingItems.add(item);
		} else if (qName.equalsIgnoreCase("payment")) { 
			double value	= StringUtils.parseDouble(attributes.getValue("amount"));
			String paytype 	= attributes.getValue("type");
			
			
			// type stays null when the value matches none of card, ticket or cash.
			PaymentType5 type = null;
			
			if (paytype.equalsIgnoreCase("card") ) { 
				type = PaymentType5.CC;
			} 
			
			if (paytype.equalsIgnoreCase("ticket") ) { 
				type = PaymentType5.COUPON;
			}
			
			if (paytype.equalsIgnoreCase("cash") ) { 
				type = PaymentType5.CASH;
			}
			
			Payment4 payment = new Payment4(value, type);
			receipt.addPayment(payment);
			
		} else if (qName.equalsIgnoreCase("ad")) { 
			String text = attributes.getValue("text");
			// Text failing Validators.correctString is replaced by one space, so a comment is
			// still added.
			if (!Validators.correctString(text)) { 
				text = " ";
			}
			receipt.addComment(text);
		} else if (qName.equalsIgnoreCase("discount")) { 
			double percent = StringUtils.parseDouble(attributes.getValue("percent"));
			// Stored negated: a 10 percent discount is held as -10, while a 10 percent adaos stays
			// 10.
			pendingItems.add(Double.valueOf(-percent));
		} else if (qName.equalsIgnoreCase("adaos")) { 
			double percent = StringUtils.parseDouble(attributes.getValue("percent"));
			pendingItems.add(Double.valueOf(percent));
		}
		

	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (qName.equalsIgnoreCase("receipt")) { 
			int size = pendingItems.size();

			for (int i = 0; i < size; i++) { 
				Object item = pendingItems.get(i);
				if (item instanceof Double) { 
					Object lastItem = pendingItems.get(i - 1);
					// Example: items [product, -10, product, 5] give the first product percent
					// -10, and the final 5 becomes a subtotal of 5.
					if (i + 1 >= size) {
						// last one
						receipt.addSubtotal(((Double)item).doubleValue());
					} else { 
						// A percent that follows another percent is not applied, since its
						// predecessor is not a SaleItem2.
						if (lastItem instanceof SaleItem2) { 
							((SaleItem2)lastItem).setPercent(((Double)item).doubleValue());
						}
					}
				}
			}
			
			
		}
	}
}
