/*
 * Builds one text block for a cash register and hands it to the printing thread. The block starts
 * with "KARAT" and ends with "END KARAT". In between, each sale item becomes one line starting
 * with "*", and each payment becomes one "T" line. A fixed closing tender line is added when there
 * are no payments, or when the payments add up to less than the total. Only the first four
 * parameters are read, and reset does nothing.
 */
package ro.ixsanix.ecr.activa;

import java.util.Iterator;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.EcrPrinterBase;
import unnamed.GateConfigHandler;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

@Deprecated
public class Generic extends EcrPrinterBase {
	public Generic() {
	}

	@Override
	public final void printReceipt(Vector items, double totalPlata,
	                               Vector plati, PaymentType fullPayment, Vector unusedParam1, String unusedParam2, int unusedParam3, String unusedParam4,
	                               String unusedParam5, String unusedParam6) {
		String retVal = "KARAT" + '\n';
		for (Iterator itemsIterator = items.iterator(); itemsIterator
		     .hasNext();) {
			SaleItem item = (SaleItem) itemsIterator.next();
			double quantity = item.quantity;
			double ppuDupaDiscount = item.ppuDupaDiscount;

			String ppuRep = GateConfigHandler.formatFixedAmount(8, decimalPlaces,
			                ppuDupaDiscount);
			String produs = item.product;
			String DenC;
			// The name is cut or right-padded with spaces to exactly 16 characters, then
			// uppercased, so the fields after it stay aligned; "Apa" becomes "APA" followed by 13
			// spaces.
			if (produs.length() > 16)
				DenC = produs.substring(0, 16);
			else if (produs.length() < 16) {
				String numar = produs;
				for (int i = produs.length(); i < 16; i++)
					numar = numar + " ";
				DenC = numar;
			} else
				DenC = produs;
			DenC = DenC.toUpperCase();
			String cantitate = GateConfigHandler.formatFixedAmount(9, 3, quantity);
			// The decimalPlaces value is written as its own text between the price and the
			// three-decimal, 9-wide quantity, and the VAT code follows them.
			retVal += "*" + DenC + "        " + ppuRep + decimalPlaces
			          + cantitate + item.codTva;
			String xdep = item.departament + "";
			// When the department text fails the check, "00" is written. Otherwise the department
			// is followed by a "0", so department 3 gives "30".
			if (!Validators.correctString(xdep))
				retVal = retVal + "00";
			else
				retVal = retVal + xdep + "0";
			retVal += '\n';
		}
		// With a null or empty payment list, the fixed tender line alone stands for the payment.
		if (null == plati || plati.size() == 0) {
			retVal += "T0000010000ABCDEF" + '\n';
		} else {
			double platit = 0.0D;
			for (Iterator platiIterator = plati.iterator(); platiIterator
			     .hasNext();) {
				PaymentLine paym = (PaymentLine) platiIterator.next();
				retVal += 'T';
				// The sum is scaled to thousandths and rounded to the nearest unit; 12.345 becomes
				// "12345", then zero-padded to 9 characters.
				String nr = Integer
				            .valueOf((int) Math.round(paym.sum * 1000.0D)).toString();
				Character c = new Character('0');
				retVal += StringUtils.padString(9, nr, c, true);
				retVal += paym.paymentType;
				String mentiuni = paym.note.toUpperCase();
				Character spatiu = new Character(' ');
				// The note is uppercased and padded with spaces to 6 characters after the 9-digit
				// amount and the payment type.
				retVal += StringUtils.padString(6, mentiuni, spatiu, false);
				retVal += '\n';
				platit += paym.sum;
			}
			// platit sums the raw payment amounts. If they fall short of the total, the same fixed
			// line as the no-payment case is appended after the explicit ones.
			if (platit < totalPlata) {
				retVal += "T0000010000ABCDEF" + '\n';
			}
		}
		retVal += "END KARAT" + '\n';
		printingThread.print(retVal);
	}

	@Override
	public final void reset() {
	}
}
