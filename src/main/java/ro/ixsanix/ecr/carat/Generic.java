/*
 * Builds a command script for a cash register. It opens with "7000", has one "vanzaredupatext"
 * line per item and one or more "plata" lines, and ends with "inchidebon" and "deschidesertar".
 * Fields are separated by "#", and every line ends with CRLF. printPayment sends a single
 * service-in or service-out command for a cash movement. isOnline and isReady both return true
 * without checking anything.
 */
package ro.ixsanix.ecr.carat;

import java.util.Iterator;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {

	/**
	 * Set to CRLF in the constructor and used for every line that is sent.
	 */
	private String lineEnd;

	public Generic() {
		lineEnd = "\r\n";
	}

	@Override
	public final void printReceipt(Vector items, double total, Vector payment,
	                               PaymentType fopUnic, Vector forcastareSterlBon, String client, int nrBon,
	                               String dataOSTim, String codBenef, String unde) {
		String NOTA_DE_PLATA = "7000" + lineEnd;
		String support = NOTA_DE_PLATA;
		for (Iterator itemsIterator = items.iterator(); itemsIterator
		     .hasNext();) {
			SaleItem item = (SaleItem) itemsIterator.next();
			Character ch = new Character(' ');
			// Product names are padded to 22 characters before being placed between the "#"
			// separators.
			String den = StringUtils.padString(22, item.product, ch, false);
			support += "vanzaredupatext" + '#' + den + '#'
			           + AppUtils.formatTwoDecimalsNoTrunc(item.ppuDupaDiscount) + '#'
			           + AppUtils.formatTwoDecimalsNoTrunc(item.quantity) + '#'
			           + item.codTva + lineEnd;
		}
		// With no payment lines, the whole total is paid with the main payment type's mapping, so
		// fopUnic must not be null here.
		if (payment == null || payment.size() == 0) {
			support = support + "plata" + '#' + fopUnic.ecrMapping + '#'
			          + AppUtils.formatTwoDecimalsNoTrunc(total) + lineEnd;
		} else {
			double platit = 0.0D;
			for (Iterator platiIterator = payment.iterator(); platiIterator
			     .hasNext();) {
				PaymentLine paym = (PaymentLine) platiIterator.next();
				if (paym.equals(fopUnic) == true) {
					continue;
				}
				support = support + "plata" + '#' + paym.paymentType + '#'
				          + AppUtils.formatTwoDecimalsNoTrunc(paym.sum)
				          + lineEnd;
				platit += paym.sum;
			}
			// The remainder goes to the main payment type. For a total of 100 with 60 paid, a
			// "plata" line for 40 is added, but only when StringUtils.isPositive accepts the
			// remainder.
			double rest = total - platit;
			if (StringUtils.isPositive(rest))
				support = support + "plata" + '#' + fopUnic.ecrMapping + '#'
				          + AppUtils.formatTwoDecimalsNoTrunc(rest) + lineEnd;
		}
		support += "inchidebon" + lineEnd;
		support = support + "deschidesertar" + lineEnd;
		printingThread.print(support);
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void printPayment(double amount, String paymentName) {
		// A zero amount sends nothing to the printer.
		if (StringUtils.isZero(amount))
			return;
		String NOTA_DE_PLATA = "7000" + lineEnd;
		String text;
		// A positive amount is a service-in. A negative one is a service-out with its sign
		// flipped, so -15 is sent as 15.
		if (amount > 0.0D) {
			text = NOTA_DE_PLATA + "IntroducereServiciu" + '#' + '0'
			       + '#' + AppUtils.formatTwoDecimalsNoTrunc(amount)
			       + lineEnd;
		} else {
			text = NOTA_DE_PLATA + "ScoatereServiciu" + '#' + '0'
			       + '#' + AppUtils.formatTwoDecimalsNoTrunc(-amount)
			       + lineEnd;
		}
		printingThread.print(text);
	}

	@Override
	public final boolean isOnline() {
		return true;
	}

	@Override
	public final boolean isReady() {
		return true;
	}
}
