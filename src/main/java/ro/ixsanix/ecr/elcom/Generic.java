/*
 * Builds a receipt as semicolon-separated command lines and hands the whole text to the printing
 * thread in one call. Each sale item becomes a "1;" line and may be followed by a "7;" discount or
 * markup line. Extra text entries become "1;" lines with fixed fields. Payments become "5;" lines,
 * and a closing "3" line is added. loadSettings fills the fields that shape these lines, so it has
 * to run before printReceipt.
 */
package ro.ixsanix.ecr.elcom;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase{

	/**
	 * Filled by loadSettings; until it runs, the int fields stay 0 and the flags stay false.
	 */
	private int unitMeasure;
	private int defaultTva;
	private int totalDecimalPlaces;
	private boolean forceTotal;
	private boolean paymentAsFloat=false;
	private boolean paymentReplaceDotWithComma=false;
	/**
	 * When true, item lines carry the original price and each price change gets its own "7;" line;
	 * when false, the discounted price goes straight into the item line.
	 */
	private boolean discountLaLinie=false;
	
	@Override
	public final void loadSettings(final java.util.Properties properties) {
		super.loadSettings(properties);
		//config specifica pt. imprimante elcom
		unitMeasure=Integer.parseInt(properties.getProperty("unitateMasura", "1"));
		// Absent keys fall back to defaults, but a present non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which stops loading partway through.
		defaultTva=Integer.parseInt(properties.getProperty("tvaDefault", "1"));
		forceTotal = Boolean.parseBoolean(properties.getProperty("forceTotal", "false"));
		paymentAsFloat = Boolean.parseBoolean(properties.getProperty("paymentAsFloat", "false"));
		paymentReplaceDotWithComma = Boolean.parseBoolean(properties.getProperty("paymentReplaceDotWithComma", "false"));
		discountLaLinie = Boolean.parseBoolean(properties.getProperty("discountLaLinie", "false"));
		// Precision passed to MathUtils when rounding payment amounts and the backup remainder.
		totalDecimalPlaces = Integer.parseInt(properties.getProperty("totalDecimalPlaces","2"));
	}
	
	/**
	 * Nothing to clear, because printReceipt builds the receipt only in local variables.
	 */
	@Override
	public final void reset() {
		
	}
	
	@Override
	public final void printReceipt(final java.util.Vector items, final double subtotal, final java.util.Vector payments, final PaymentType backup, final java.util.Vector serialNrItemsOfCifClienti, final String cnpCui, final int receiptType, final String seria, final String reportType, final String textToPrint) {
		int decimals = decimalPlaces;
		String receipt="";
		SaleItem in;
		PaymentLine pay;
		// powerOfTen is 10 raised to decimalPlaces, for example 100 for 2 decimals, so prices
		// become integer counts of the smallest unit.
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
			double price = MathUtils.round(in.ppuOriginal, 2);
			double price2 = MathUtils.round(in.ppuDupaDiscount, 2);
			long a1;
			// With per-line discounts an original price of 12.50 is sent as 1250 at 2 decimals;
			// otherwise the price after discount is encoded instead.
			if(discountLaLinie) {
				a1 = Math.round(powerOfTen * price);
			} else {
				a1 = Math.round(powerOfTen * price2);
			}
			// The item line holds product, unit, department, VAT code, scaled price, quantity
			// times 1000 formatted with three decimals, then the fixed fields 0 and 1.
			String linie = "1;" + num + ";"+unitMeasure+";"+in.departament+";";
			String codTva=defaultTva+"";
			// The item's own VAT code replaces the configured default only when
			// Validators.correctString accepts it.
			if(Validators.correctString(in.codTva)) {
				codTva = in.codTva;
			}
			linie += ""+codTva+";"+a1+";" + AppUtils.formatThreeDecimals(amount*1000) + ";0;1";
			receipt += linie+"\n";
			// This line is added only for a changed price with per-line discounts on. disc is 1
			// for a discount and 0 for a markup, and mult is the absolute difference in units:
			// 12.50 against 10.00 at 2 decimals gives 1250-1000=250.
			if(price!=price2 && discountLaLinie) {
				String disc;
				long mult=1;
				if(price>price2) {
					disc="1";
					mult=Math.round(powerOfTen*price)-Math.round(powerOfTen*price2);
				} else {
					disc="0";
					mult=Math.round(powerOfTen*price2)-Math.round(powerOfTen*price);
				}
				linie = "7;" + disc + ";" + "0;" + "1;0;" + mult+";1";
				receipt += linie+"\n";
			}
			a++;
		}
		//adaugam un articol text
		for (int counter=0;counter < serialNrItemsOfCifClienti.size();counter++) {
			// Text is upper-cased, and text that Validators.correctString rejects is replaced by
			// "*" before the fixed-field line is built.
			String linie = (String)serialNrItemsOfCifClienti.elementAt(counter);
			linie = linie.toUpperCase();
			if(!Validators.correctString(linie)) {
				linie ="*";
			}
			linie="1;"+linie+";8;1;1;100;1000;0;1";
			receipt += linie+"\n";
		}
		//adaugam linia de plata
		if(payments==null || payments.size()==0) {
			// With null or empty payments, only the closing "3" line is sent.
			receipt += "3\n";
		} else {
			double totalPayments=0d;
			String paymentLine;
			for(int a1=0;a1<payments.size();a1++) {
				pay = (PaymentLine)payments.elementAt(a1);
				double debit = MathUtils.round(pay.sum,2);
				if(paymentAsFloat) {
					paymentLine = AppUtils.formatTwoDecimalsNoTrunc(debit);
				} else {
					long accounted = MathUtils.roundToLong(debit, totalDecimalPlaces);
					paymentLine = String.valueOf(accounted);
				}
				if(paymentReplaceDotWithComma) {
					paymentLine = paymentLine.replaceAll("\\.", ",");
				}
				receipt += "5;" + paymentLine + ";" + pay.paymentType + ";0;\n";
				// The unrounded sums are accumulated, so the comparison below uses raw amounts
				// while the printed lines use rounded ones.
				totalPayments += pay.sum;
			}
			// When payments do not match the subtotal, subtotal minus payments goes to the backup
			// type: a subtotal of 50 with 30 paid adds a line for 20.
			if(!StringUtils.isZero(totalPayments-subtotal)) {
				double accounted2 = MathUtils.round(subtotal-totalPayments, totalDecimalPlaces);
				if(paymentAsFloat) {
					paymentLine = AppUtils.formatTwoDecimalsNoTrunc(accounted2);
				} else {
					paymentLine = String.valueOf(MathUtils.roundToLong(accounted2, totalDecimalPlaces));
				}
				if(paymentReplaceDotWithComma) {
					paymentLine = paymentLine.replaceAll("\\.", ",");
				}
				receipt += "5;" + paymentLine + ";" + backup.ecrMapping + ";0;\n";
			}
			// After payment lines, "3" is appended only when forceTotal is set.
			if(forceTotal) {
				receipt += "3\n";
			}
		}
		printingThread.showMessage(receipt);
	}
}
