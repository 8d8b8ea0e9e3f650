/*
 * Builds a fiscal printer's command text as lines of semicolon-separated fields and hands each
 * finished text to the inherited printingThread. printReceipt emits the tax code, one line per
 * sale, optional discount lines, the ad text and the payment lines in that order. Two settings
 * choose between a discount line after each sale, one combined discount at the end, or no discount
 * lines. printPayment and closeReceipt each send a single command.
 */
package ro.ixsanix.ecr.datecs;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SagaExporter;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Fprint extends EcrPrinterBase {
	private boolean globalDiscount;
	private boolean productDiscount;

	@Override
	public final void loadSettings(Properties configEngine) {
		super.loadSettings(configEngine);

		globalDiscount = Boolean.parseBoolean(configEngine.getProperty("discountGlobal", "false"));
		productDiscount = Boolean.parseBoolean(configEngine.getProperty("discountLaProdus", "false"));

		// Per-product discount wins, so enabling both settings gives only per-product discount
		// lines.
		if (productDiscount) {
			globalDiscount = false;
		}
	}

	@Override
	public final void printReceipt(Vector sales, double totalSpent,
							 Vector payments, PaymentType paymentType, Vector adText,
							 String orderIdentifier, int orderId, String taxCode,
							 String euroRate, String euroAmount) {
		double globalDiscountAmount = 0;
		String result = "";

		if (SagaExporter.isNotEmpty(taxCode)) {
			result += "K,1,______,_,__;" + taxCode + ";\n";
		}

		for (Iterator it = sales.iterator(); it.hasNext();) {
			result += "S,1,______,_,__;";

			SaleItem sale = (SaleItem) it.next();

			int nameSize = 72;
			String saleLabel = sale.product.toUpperCase();

			result += StringUtils.fitText(nameSize, saleLabel, null, false) + ";";

			double unitQuantity = sale.quantity;
			// With a discount mode on, the original price is printed and the difference goes on a
			// separate C line; otherwise the discounted price is printed.
			double unitPrice = (globalDiscount || productDiscount) ? sale.ppuOriginal : sale.ppuDupaDiscount;

			result += AppUtils.formatTwoDecimalsNoTrunc(unitPrice) + ";";
			result += AppUtils.formatThreeDecimalsNoTrunc(unitQuantity) + ";";

			result += sale.departament + ";";
			String cod = itemCode(sale);
			result += cod + ";";
			String codTva = sale.codTva;
			if (Validators.correctString(codTva)) {
				result += codTva;
			}
			result += ";";

			result += "0" + ";";
			result += "0" + ";";

			result += sale.unitateMasura + ";";

			result += "\n";

			// E.g. original 10.00, discounted 8.50, quantity 2 gives 3.00; a negative value means
			// the price was raised.
			double itemDiscount = MathUtils.round((sale.ppuOriginal - sale.ppuDupaDiscount) * sale.quantity, 2);

			if (productDiscount && (itemDiscount != 0)) {
				int discountType = 51;
				double discountAmount = itemDiscount;
				if (itemDiscount < 0) {
					discountType = 50;
					discountAmount = Math.abs(discountAmount);
				}

				// (char) 51 writes the single character '3', and 50 writes '2', with the absolute
				// amount.
				result += "C,1,______,_,__;" + (char) discountType + ";" + AppUtils.formatTwoDecimalsNoTrunc(discountAmount) + ";;;;\n";
			}

			// Accumulated for every sale, but used only when globalDiscount is on.
			globalDiscountAmount += itemDiscount;
		}

		if (adText.size() > 0) {
			result += "P,1,______,_,__;";
		}

		for (int adPosition = 0; adPosition < adText.size(); adPosition++) {
			String adMessage = (String) adText.elementAt(adPosition);
			// Each ad text is upper-cased and split into 16-character lines, all placed in one P
			// command closed by ";;;".
			String[] adLines = StringUtils.splitLines(adMessage.toUpperCase(), 16);

			for (String a : adLines) {
				result += a + ";";
			}
		}
		if (adText.size() > 0) {
			result += ";;;\n";
		}

		if (globalDiscount && (globalDiscountAmount != 0)) {
			result += "L,1,______,_,__;4;;;;;\n";

			int discountType = 51;
			double discountAmount = globalDiscountAmount;
			if (globalDiscountAmount < 0) {
				discountType = 50;
				discountAmount = Math.abs(discountAmount);
			}

			result += "C,1,______,_,__;" + (char) discountType + ";" + AppUtils.formatTwoDecimalsNoTrunc(discountAmount) + ";;;;\n";
		}

		// With no payments a bare T line is sent.
		if ((payments == null) || (payments.size() == 0)) {
			result += "T,1,______,_,__;\n";
		} else {
			double totalAchitat = 0;
			for (Iterator it2 = payments.iterator(); it2.hasNext();) {
				PaymentLine payment = (PaymentLine) it2.next();
				double paySum = payment.sum;

				result += "T,1,______,_,__;" + payment.paymentType + ";" + AppUtils.formatTwoDecimalsNoTrunc(paySum) + ";;;;\n";
				totalAchitat += paySum;
			}

			// If payments fall short, e.g. 30.00 paid of 50.00, a bare T line follows the payment
			// lines.
			if (totalAchitat < totalSpent) {
				result += "T,1,______,_,__;\n";
			}
		}

		printingThread.addCommand(result);

		Logger.logDebugVerbose(Fprint.this, "Content bon fiscal : " + result);
	}

	@Override
	public final void printPayment(double amount, String paymentType) {
		String line = "";

		if (amount > 0) {
			line = "0";
		} else if (amount < 0) {
			line = "1";
		} else {
			return;
		}

		String paySum = AppUtils.formatTwoDecimalsNoTrunc(Math.abs(amount));

		String result = "I,1,______,_,__;" + line + ";" + paySum + ";;;;\n";
		printingThread.addCommand(result);
		Logger.logDebugVerbose(Fprint.this, "Content bon fiscal : " + result);
	}

	@Override
	public final boolean isOnline() {
		return true;
	}

	@Override
	public final void closeReceipt() {
		String result = "T,1,______,_,__;\n";
		printingThread.addCommand(result);
		Logger.logDebugVerbose(Fprint.this, "Content bon fiscal : " + result);
	}
}
