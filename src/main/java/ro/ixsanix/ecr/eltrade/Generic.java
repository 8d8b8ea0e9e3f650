/*
 * Formats receipts as fixed-width records for the printing thread. openReceipt sends "$FI" and
 * closeReceipt sends "$FN". printReceipt sends the item records, an optional total-discount line
 * and payment commands in between. Each is a separate showMessage call, so a complete receipt
 * takes all three calls in that order. Every line ends with CRLF.
 */
package ro.ixsanix.ecr.eltrade;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {

	private String lineSeparator = "\r\n";

	@Override
	public final void reset() {}
	
	@Override
	public final void printReceipt(final java.util.Vector items, final double subtotal, final java.util.Vector payments, final PaymentType backup, final java.util.Vector paddingLines, final String customText, final int detailLevel, final String header, final String footer, final String additionalFooter) {
		String receipt="";
		SaleItem in;
		final int len=items.size();
		int a1=0;
		double totalDiscount =0d;
		while(a1<len) {
			in = (SaleItem)items.elementAt(a1);
			// An item record joins padded fields without separators: code to 4, name to 12, scaled
			// price and quantity to 8, VAT code to 1 and department to 2.
			String name1 = StringUtils.pad(4, String.valueOf(in.cod), Character.valueOf('0'), true);
			String name2 = StringUtils.pad(12, in.product, Character.valueOf(' '), false);
			// The original price is sent, because discounts are not applied per item here but
			// collected into one total.
			String price = StringUtils.pad(8, formatAmount(in.ppuOriginal, 2), Character.valueOf('0'), true);
			String qty = StringUtils.pad(8, formatAmount(in.quantity, 3), Character.valueOf('0'), true);
			String codTva = StringUtils.pad(1, in.codTva, null, false);
			String department = StringUtils.pad(2, in.departament, Character.valueOf('0'), true);
			receipt += name1 + name2 + price + qty + codTva + department + lineSeparator;
			// The discount adds up as quantity times unit discount, for example 3 × 0.50 = 1.50.
			// The total is truncated, not rounded, to 2 decimals and sent as one "#S-" line only
			// when positive.
			totalDiscount += (in.quantity * in.discountUnitar);
			a1++;
		}
		totalDiscount = MathUtils.truncate(totalDiscount,2);
		if(totalDiscount>0d) {
			String discountString = StringUtils.pad(4, formatAmount(totalDiscount, 2), Character.valueOf('0'), true);
			//discountul general
			receipt += "#S-" + discountString + lineSeparator;
		}
		// With no payments "#E1" is sent; otherwise each payment line is "#E" plus type plus
		// formatted amount, and an empty line ends the block.
		if(payments == null || payments.size()==0) {
			receipt += "#E1" + lineSeparator;
		} else {
			for(int a=0;a<payments.size();a++) {
				PaymentLine pay1 = (PaymentLine)payments.elementAt(a);
				if(!pay1.equals(backup)) {
					String amount = AppUtils.formatMoney2(pay1.sum);
					receipt += "#E" + pay1.paymentType + amount + lineSeparator;
				}
			}
			receipt += lineSeparator;
		}
		printingThread.showMessage(receipt);
	}

	/**
	 * Returns the amount as an integer string from MathUtils.roundToLong at the given decimals,
	 * with no separator.
	 */
	private static String formatAmount(final double amount, final int decimals) {
		long rounded=MathUtils.roundToLong(amount, decimals);
		return String.valueOf(rounded);
	}
	
	@Override
	public final void openReceipt() {
		// The opening marker goes out as its own message, before any item records.
		final String intro = "$FI"+lineSeparator;
		printingThread.showMessage(intro);
	}
	
	@Override
	public final void closeReceipt() {
		String tail = "$FN"+lineSeparator;
		//inchide bonul
		printingThread.showMessage(tail);
	}
}
