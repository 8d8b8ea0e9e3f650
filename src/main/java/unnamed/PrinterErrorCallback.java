package unnamed;

/**
 * Hooks a printer driver calls on faults; the int results tell it how to go on.
 */
public interface PrinterErrorCallback {

	public int getStatus();
	
	/**
	 * called when an error occurred during writing a product line on the receipt
	 */
	public int handleProductError(ReceiptItem item);

	/**
	 * called when the printer cannot be seen as connected 
	 */
	public int handleDisconnected();
	
	public void markOperational();
	
	public void setReportErrors(boolean report);

}
