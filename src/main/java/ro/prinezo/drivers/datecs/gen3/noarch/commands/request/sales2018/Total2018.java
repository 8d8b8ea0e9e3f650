/*
 * Builds the data for command 0x35, which pays the receipt total. It sends a pay-mode character,
 * the amount with two decimals, and an extra '1' field when the pay mode is '9'. setSumAmount lets
 * the amount change between builds, and increaseCorrections counts those attempts against a limit.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import java.io.Serializable;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.FiscalUtils;

//ZDP = <payment_code><value>*8/9/10*<nr p.oz>(pay type S/*10*) 
public class Total2018 extends Command2018 implements Serializable {

	// 1 = Cash
	// 2 = Card
	// 3 = Cec
	// 4 = Credit
	// 5 = Tichete de masa
	// 6 = Tichete cadou

	private Character payMode;

	private Double sumAmount;

	private int correctedXTimes = 0;
	
	private int maxCorrectionsAllowed;
	
	/**
	 * Read only by the two-argument constructor, so changing it affects commands created
	 * afterwards.
	 */
	public static int MAX_CORRECTIONS_DEFAULT = 5;

	public Total2018(char payMode, Double sumAmount) {
		this(payMode, sumAmount, MAX_CORRECTIONS_DEFAULT);
	}

	public Total2018(char payMode, Double sumAmount, int maxCorrectionsAllowed) {
		super();
		this.CMD = 0x35;
		this.payMode = payMode;
		this.sumAmount = sumAmount;
		this.maxCorrectionsAllowed = maxCorrectionsAllowed;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		// Replaced by the formatted amount, or by an empty string when the amount is null or zero.
		String formatSumAmount="0.00";
		System.out.println("TOTAL2018#DEBUG#1 : SumAmount : " + sumAmount + " formatSumAmount : " + formatSumAmount);

		if (sumAmount != null) {
			formatSumAmount = FiscalUtils.TWO_DECIMALS.format(sumAmount);
		}
		System.out.println("TOTAL2018#DEBUG#2 : Utils.PRICE_FORMAT : " + FiscalUtils.TWO_DECIMALS.toPattern() + " sumAmount : " + sumAmount);

		String value2 = "";
		Character payMode = this.payMode;
		// A null or zero amount sends both the pay mode and the amount as empty fields; the
		// stored pay mode is kept for later builds and for getPayMode.
		if (sumAmount== null || FiscalUtils.isZero(sumAmount)) {
			formatSumAmount = value2;
			payMode = null;
		}

		System.out.println("TOTAL2018#DEBUG#3 : formatSumAmount : " + formatSumAmount + " payMode : " + payMode);

		s += ((payMode != null) ? payMode : "");
		s += "\t";
		System.out.println("TOTAL2018#DEBUG#4 : s : \"" + s + "\"");

		s += formatSumAmount;
		s += "\t";

		System.out.println("TOTAL2018#DEBUG#5 : s : \"" + s + "\"");

		// A zero or null amount never reaches this branch, because payMode was cleared above.
		if (payMode != null && payMode == '9') {
			s += "1" + "\t";
		}

		System.out.println("TOTAL2018#DEBUG#6 : s : \"" + s + "\"");
		return s.getBytes();
	}

	public char getPayMode() {
		return payMode;
	}

	public Double getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}

	/**
	 * The count is incremented before the comparison. With the default limit of 5, the first four
	 * calls return true and the fifth and later calls return false.
	 */
	public boolean increaseCorrections() {
		this.correctedXTimes++;
		if (correctedXTimes >= maxCorrectionsAllowed) {
			return false;
		}
		return true;
	}
}
