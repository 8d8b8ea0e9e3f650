/*
 * Builds the data frame for command 48, which opens a fiscal receipt: the command byte, the
 * operator code, a comma and the password, then optionally a comma and the point-of-sale number,
 * then optionally ",I". The constructor stores the four values and calls getBytes(0) only after
 * all are set.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class OpenFiscalReceipt extends Command {
	private static byte CMD = 48;
	private int operatorCode;
	private String operatorPassword;
	private Integer nrPointOfSale;
	private boolean printInvoice;
	
	public OpenFiscalReceipt(int operatorCode, String operatorPassword, Integer nrPointOfSale, boolean printInvoice) {
		this.operatorCode = operatorCode;
		this.operatorPassword = operatorPassword;
		this.nrPointOfSale = nrPointOfSale;
		this.printInvoice = printInvoice;
		getBytes(0);
	}

	@Override
	public byte[] buildData() {
		String dataStr = String.valueOf(operatorCode);
		// The base length counts the command byte, the code digits, one comma and the password.
		// Example: code 1, a 4-character password, point of sale 1 and invoice give 7, then 9,
		// then 11 bytes.
		int len = dataStr.length() + operatorPassword.length()+2;
		byte posNr[] = new byte[0];
		if (nrPointOfSale!=null){
			posNr = FiscalUtils.toBytes(String.valueOf(nrPointOfSale));
			len = len + 1 + posNr.length;
		}
		// The ",I" suffix takes the two trailing bytes, with or without a point of sale.
		if (printInvoice){
			len+=2;
		}
		byte[] data = new byte[len];
		data[0] = CMD;
		int added = 0;
		byte[] dataBytes = FiscalUtils.toBytes(dataStr);
		added = dataBytes.length;
		System.arraycopy(dataBytes, 0, data, 1, added);
		data[added+1]=','; 
		added = dataStr.length()+2;
		byte[] passBytes = FiscalUtils.toBytes(this.operatorPassword);
		System.arraycopy(passBytes, 0, data, added, passBytes.length);
		if (nrPointOfSale!=null){
			// Recomputed from byte lengths so the comma lands right after the password.
			added = dataBytes.length + passBytes.length+2;
			data[added]=',';
			added++;
			System.arraycopy(posNr, 0, data, added, posNr.length);
		}
		if (printInvoice){
			data[data.length-2]=',';
			data[data.length-1]='I';
		}
		
		return data;
	}

}
