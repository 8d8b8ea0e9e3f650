/*
 * Builds a semicolon-separated receipt and sends it to the printing thread in one call. Each item
 * becomes a "1;" line at the discounted price, and each payment becomes a "5;" line. The receipt
 * always ends with a closing "3". Every line ends with CRLF. The unit, default VAT and payment
 * formatting come from loadSettings.
 */
package ro.ixsanix.ecr.elcom2;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;

@Deprecated
public class Generic extends EcrPrinterBase{

	/**
	 * Set by loadSettings; these are 0 or false until it runs.
	 */
	private int unitMeasure;
	private int defaultTva;
	
	private boolean paymentAsFloat=false;
	private boolean paymentReplaceDotWithComma=false;
	
	@Override
	public final void loadSettings(final java.util.Properties properties) {
		super.loadSettings(properties);
		//config specifica pt. imprimante elcom
		unitMeasure=Integer.parseInt(properties.getProperty("unitateMasura", "1"));
		defaultTva=Integer.parseInt(properties.getProperty("tvaDefault", "1"));
		paymentAsFloat=Boolean.parseBoolean(properties.getProperty("paymentAsFloat", "false"));
		paymentReplaceDotWithComma=Boolean.parseBoolean(properties.getProperty("paymentReplaceDotWithComma", "false"));
	}
	
	@Override
	public final void reset() {
		
	}

	@Override
	public final void printReceipt(final java.util.Vector items, final double subtotal, final java.util.Vector payments, final PaymentType backup, final java.util.Vector serialNrItemsOfCifClienti, final String cnpCui, final int receiptType, final String seria, final String reportType, final String textToPrint) {
		int decimals = decimalPlaces;
		String receipt="";
		SaleItem in;
		PaymentLine pay;
		// powerOfTen is 10 raised to decimalPlaces and scales both item prices and integer payment
		// amounts.
		long powerOfTen=1;
		for(int p1=0;p1<decimals;p1++) {
			powerOfTen *= 10; 
		}
		//iteram liniile bonului
		int a=0;
		while (a<items.size()) {
			in = (SaleItem)items.elementAt(a);
			String num = in.product;
			double amount =  MathUtils.round(in.quantity, 2);
			// The unit price after discount is rounded to 2 decimals, then scaled by powerOfTen
			// and rounded to the nearest long.
			long a1=Math.round(powerOfTen*MathUtils.round(in.ppuDupaDiscount, 2));
			// Same field order as the item line: product, unit, department, VAT code, scaled
			// price, quantity times 1000, then 0 and 1.
			String linie = "1;" + num + ";"+unitMeasure+";"+in.departament+";";
			String codTva=defaultTva+"";
			// The item's VAT code overrides the default only when Validators.correctString accepts
			// it.
			if(Validators.correctString(in.codTva)) {
				codTva = in.codTva;
			}
			linie += ""+codTva+";"+a1+";" + AppUtils.formatThreeDecimals(amount*1000) + ";0;1";
			receipt += linie+"\r\n";
			a++;
		}
		//adaugam linia de plata in v2
		for(int a1=0;a1<payments.size();a1++) {
			// Each payment sum is rounded to 2 decimals and then written either with two decimals
			// or as an integer count of units, followed by the type and the trailing fields 0;0.
			pay = (PaymentLine)payments.elementAt(a1);
			double debit = MathUtils.round(pay.sum,2);
			String paymentLine;
			if(paymentAsFloat) {
				paymentLine = AppUtils.formatTwoDecimalsNoTrunc(debit);
			} else {
				// The value is rounded to the nearest unit after scaling, e.g. 7.5 at 2 decimals gives 750.
				paymentLine = String.valueOf(Math.round(debit*powerOfTen));
			}
			// The replacement only affects the two-decimal form, because the integer form has no
			// dot in it.
			if(paymentReplaceDotWithComma) {
				paymentLine = paymentLine.replaceAll("\\.", ",");
			}
			receipt += "5;" + paymentLine + ";" + pay.paymentType + ";0;0\r\n";
		}
		//inchide bon!
		receipt += "3\r\n";
		// The "3" appended above closes the receipt even when there are no payments.
		printingThread.showMessage(receipt);
	}

}
