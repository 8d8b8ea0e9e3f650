package unnamed;

import java.util.Vector;

public interface EcrDevice {

	/** Called when the sell loop is closed. */
	public void closeSale();
	
	/** 
	 * Returns a vector of items currently present in the bon item list.
	 */
	public Vector<ItemPrintListener> getItems();
	
	/**
	 * Changes the clear-total behaviour of the device. 
	 * @param clear - If TRUE, the total is always cleared after a bon is printed.
	 */
	public void setClearTotal(boolean clear);

	/**
	 * Shows the given text lines on the device display.
	 */
	public void displayLines(Vector<String> lines);
	
	public void setLicenseValid(boolean valid);
	
	public void resetDisplay();

	/**
	 * Reads an amount from the operator.
	 */
	public double readAmount(String header, int minValue, String iota);

	public void sendMessage(IntFilter message);
	
	/**
	 * Asks the seller to drop the bon that is waiting for its total check.
	 */
	public void cancelWait();

	public void showStatus(String status);

	public void flushPrinter();

	public String formatLine(String str);

	public void addItem(ItemPrintListener listener);

}
