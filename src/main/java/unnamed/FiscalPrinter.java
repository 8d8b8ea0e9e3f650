package unnamed;

import java.util.Vector;

/**
 * Operations a receipt printer driver offers, fiscal or not.
 */
public interface FiscalPrinter {
	/**
	 * Prints a full receipt in one call: the sale lines, rounding adjustment, payments, header
	 * text and the number of copies.
	 */
	public void printReceipt(Vector<SaleItem> items, double roundingAdj,
			Vector<PaymentLine> payments, PaymentType fiscalType,
			Vector<String> preTextLines, String customerId, int copies,
			String cashier, String waiterId,String orderType);
	
	public void openReceipt();
	
	public void closeReceipt();
	
	public void printPayment(double amount, String paymentId);
	
	public boolean isOnline();
	
	public void reset();
	
	public void printFooter();
	
	public void setOperator(ItemPrintListener listener);
	
	public boolean isReady();
	
	public void printLine(String text);

	public boolean isFiscal();
	
	/**
	 * Returns the printer's answer to a status query.
	 */
	public String queryStatus(String query);
}
