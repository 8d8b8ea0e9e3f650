/*
 * Builds a comma-separated receipt and sends it to the printing thread in one call. Each item line
 * holds code, department, quoted name padded to 12, two-decimal price, three-decimal quantity, VAT
 * code, group and a fixed "+0000". One "type,sum" line follows per payment, and a "0,0" line
 * always ends it.
 */
package ro.ixsanix.ecr.elka;

import unnamed.EcrPrinterBase;
import unnamed.GateConfigHandler;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {

	@Override
	public final void printReceipt(final java.util.Vector items, final double subtotal, final java.util.Vector payments, final PaymentType backup, final java.util.Vector serialNrItemsOfCifClienti, final String cnpCui, final int receiptType, final String seria, final String reportType, final String textToPrint) {
		String receipt="";
		SaleItem in;
		for (int a=0;a<items.size();a++) {
			in = (SaleItem)items.elementAt(a);
			String name = in.product;
			name=StringUtils.pad(12, name, null, false);
			String qty = GateConfigHandler.formatFixedAmount(0,3,in.quantity);
			String price = GateConfigHandler.formatFixedAmount(0,2,in.ppuDupaDiscount);
			String numar = in.cod+"";
			receipt += numar+","+in.departament+",\""+name+"\","+price+","+qty+","+in.codTva+","+formatGroup(in)+","+"+0000";
			// Every line in this receipt ends with "\n\r", which is LF followed by CR.
			receipt += "\n\r";
		}
		// With null or empty payments only the "0,0" terminator is sent; otherwise it follows the
		// payment lines.
		if(payments==null || payments.size()==0) {
			receipt += "0,0" + "\n\r";
		} else {
			for(int a=0;a<payments.size();a++) {
				PaymentLine pay1 = (PaymentLine)payments.elementAt(a);
				receipt += pay1.paymentType + "," +  GateConfigHandler.formatFixedAmount(0,2,pay1.sum) + "\n\r";
			}
			receipt += "0,0" + "\n\r";
		}
		printingThread.showMessage(receipt);
	}
	
	@Override
	public final void reset() {
		
	}
}
