/*
 * Receives one item line to print, with quantities, prices and codes as integers.
 */
package unnamed;

public interface ItemPrintListener {
	public void printItem(int quantity, int price, int taxCode, int discount,
			BonOutcome outcome, 
			String name, 
			int printCopies);
}
