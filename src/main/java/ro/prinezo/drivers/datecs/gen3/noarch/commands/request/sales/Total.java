/*
 * Builds the frame for command 53, which totals the receipt: command byte, optional first line,
 * optional newline and second line, a tab, then the payment mode and amount when an amount is
 * given. The constructor stores the values and calls getBytes(0).
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import java.io.Serializable;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class Total extends Command implements Serializable{
	private static byte CMD = 53;
	private String productLine1;
	private String productLine2;
	private char payMode;
	private Double sumAmount;

	private static final long serialVersionUID = -6153966394174606747L;

	public Total(String productLine1, String productLine2, char payMode, Double sumAmount) {
		this.productLine1 = productLine1;
		this.productLine2 = productLine2;
		this.payMode = payMode;
		this.sumAmount = sumAmount;
		getBytes(0);
	}

	@Override
	public byte[] buildData() {
		byte[] sumAmountBytes = null;
		// Two bytes cover the command and the tab, and tabIndex tracks where the tab lands.
		// Example: a 5-character first line, no second line and a 5-byte amount give len 13, tab
		// at 6, mode at 7 and amount at 8 to 12.
		int len = 2;
		int tabIndex = 1;
		if (productLine1!=null){
			len = len + productLine1.length();
			tabIndex = tabIndex + productLine1.length();
		}
		if (productLine2!=null){
			len = len + productLine2.length()+1;
			tabIndex = tabIndex + productLine2.length()+1;
		}

		
		if (sumAmount!=null){
			len++;
			sumAmountBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(sumAmount));
			len = len + sumAmountBytes.length;
		}
		
		byte[] data = new byte[len];
		data[0] = CMD;
		if (productLine1!=null){
			byte[] productLine1Bytes = FiscalUtils.toBytes(productLine1);
			System.arraycopy(productLine1Bytes, 0, data, 1, productLine1Bytes.length);
		}
		if (productLine2!=null){
			// A second line needs a first line, whose length places the newline.
			data[productLine1.length()+1] = (byte)'\n';
			byte[] productLine2Bytes = FiscalUtils.toBytes(productLine2);
			System.arraycopy(productLine2Bytes, 0, data, productLine1.length()+2, productLine2Bytes.length);
		}
		data[tabIndex] = (byte)'\t';
		// Without an amount the frame ends at the tab and no payment mode is written.
		if (sumAmountBytes!=null){
			System.arraycopy(sumAmountBytes, 0, data, len-sumAmountBytes.length, sumAmountBytes.length);
			data[tabIndex+1] = (byte)payMode;
		}
		
		return data;
	}
	
	
	public char getPayMode() {
		return payMode;
	}
	public Double getSumAmount() {
		return sumAmount;
	}


	public String getProductLine2() {
		return productLine2;
	}


	public String getProductLine1() {
		return productLine1;
	}
}
