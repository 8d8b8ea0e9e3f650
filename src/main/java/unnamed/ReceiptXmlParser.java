/*
 * SAX handler that turns a receipt XML document into a Receipt2 whose command list follows the
 * element order. That list holds sale lines with any per-line adjustment, payments and percent
 * adjustments. When the receipt closes, it adds a default payment for any unpaid rest, up to two
 * text lines and a total command. It tracks the line total and the paid total between the
 * receipt's start and end tags.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ReceiptXmlParser extends DefaultHandler
{
	public Receipt2 receipt = null;

	private double total;
	private double paidTotal;

	/**
	 * Maps payment type names to the codes placed in AddPaymentCommand. Payment elements look up
	 * their type upper-cased.
	 */
	private Hashtable<String, String> paymentTypes;

	/**
	 * Text lines are collected until the receipt closes and are then appended after the payments.
	 */
	private Vector<AdjustmentCommand> ads = new Vector<AdjustmentCommand>();
	private String defaultPaymentType;

	/*************************************************************************************************************************************************************************************/

	public ReceiptXmlParser(final Hashtable<String, String> paymentTypes, final String simpleCashDefault)
	{
		this.paymentTypes = paymentTypes;
		defaultPaymentType = simpleCashDefault;
	}

	/*************************************************************************************************************************************************************************************/

	@SuppressWarnings("unused")
	@Override
	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
	{
		if (qName.equalsIgnoreCase("product"))
		{
				final String productName = attributes.getValue("label");

				final double price;

				// price is what the line should cost. When priceOriginal passes correctFloat, it
				// is printed instead, and an adjustment brings the line back to price.
				double priceFinal = price = StringUtils.parseDouble(attributes.getValue("price"));

				String priceFinalFromTag = attributes.getValue("priceOriginal");

				if (LoggerFactory$1.correctFloat(priceFinalFromTag))
					priceFinal = StringUtils.parseDouble(priceFinalFromTag);

				final double quantity = StringUtils.parseDouble(attributes.getValue("quantity"));
				final String department = attributes.getValue("department");

				final PrintSaleCommand product = new PrintSaleCommand(priceFinal, quantity, productName, "", department);
				receipt.addProduct(product);

				// The expected total uses price, not the printed priceOriginal.
				total += quantity * price;

				// verific discountul sau majorarea

				if (price != priceFinal)
				{
					// The percent is relative to priceOriginal. Price 12 with original 10 gives a
					// 20% markup with code "77", and price 8 with original 10 gives a 20% discount
					// with code "76".
					if (price > priceFinal)
					{
						final AdjustmentCommand discount = new AdjustmentCommand(false, (price - priceFinal) / priceFinal * 100, "MAJORARE", true);
						receipt.addProduct(discount);
					}
					else
					{
						final AdjustmentCommand discount = new AdjustmentCommand(false, (priceFinal - price) / priceFinal * 100, "DISCOUNT", false);
						receipt.addProduct(discount);
					}
				}
		}
		else if (qName.equalsIgnoreCase("payment"))
		{
			final double amount = StringUtils.parseDouble(attributes.getValue("amount"));
			final String type = attributes.getValue("type").toUpperCase();
			// An unknown type gives a null mapping, which is still passed on.
			final String mapping = paymentTypes.get(type);

			final AddPaymentCommand plata = new AddPaymentCommand(mapping, amount);
			// Payments go into the general command list, not into the payment vector.
			receipt.addProduct(plata);
			paidTotal += amount;
		}
		else if (qName.equalsIgnoreCase("ad"))
		{
			String ad = attributes.getValue("text");

			// Only two ad texts that pass correctString are kept, numbered 1 and 2.
			if (LoggerFactory$1.correctString(ad) && ads.size() < 2)
			{
				final AdjustmentCommand adaos = new AdjustmentCommand(ads.size() + 1, ad);
				ads.add(adaos);
			}
		}
		else if (qName.equalsIgnoreCase("discount"))
		{
			double discountRate = StringUtils.parseDouble(attributes.getValue("percent"));

			final AdjustmentCommand discount = new AdjustmentCommand(false, discountRate, "DISCOUNT", false);
			receipt.addProduct(discount);
		}
		else if (qName.equalsIgnoreCase("adaos"))
		{
			double discountRate = StringUtils.parseDouble(attributes.getValue("percent"));

			final AdjustmentCommand adaos = new AdjustmentCommand(false, discountRate, "ADAOS", true);
			receipt.addProduct(adaos);
		}
		else if (qName.equalsIgnoreCase("receipt"))
		{
			final String atType = attributes.getValue("bonId");
			// idOrder must be an integer or parseInt throws. Starting a receipt also resets both
			// running totals.
			final int idBon = Integer.parseInt(attributes.getValue("idOrder"));

			receipt = new Receipt2(idBon);
			total = 0;
			paidTotal = 0;
		}
	}

	/*************************************************************************************************************************************************************************************/

	@Override
	public final void endElement(final String uri, final String localName, final String qName)
	{
		if (qName.equalsIgnoreCase("receipt"))
		{
			// For example, lines totalling 50.00 with 30.00 paid add a 20.00 payment of the
			// default type, provided that type has a mapping.
			if (paidTotal < total)
			{
				final String mapping = paymentTypes.get(defaultPaymentType);

				if (mapping != null)
				{
					final AddPaymentCommand plata = new AddPaymentCommand(mapping, total - paidTotal);
					receipt.addProduct(plata);
				}
			}
			for (final AdjustmentCommand ad : ads)
				receipt.addProduct(ad);
			// The total command always comes last, after the text lines.
			final TotalCommand total = new TotalCommand();
			receipt.addProduct(total);
			// Cleared so that text lines do not carry over into the next receipt.
			ads.clear();
		}
	}

	/*************************************************************************************************************************************************************************************/

}
