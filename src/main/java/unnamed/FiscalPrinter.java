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

	/** whether the printer takes cash in and out of the drawer */
	public boolean supportsCash();

	/** whether one receipt may be paid in several ways */
	public boolean supportsMultiplePayments();

	/** whether the printer takes only the sections given to it, a second printer the rest */
	public boolean isSplitMode();

	/** gives the printer the program logic, which also serves the embedded web server */
	public void setRestLogic(RowItemAccessor logic);
}
