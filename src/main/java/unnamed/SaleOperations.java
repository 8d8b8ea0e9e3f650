/*
 * Abstract sale operations reached through ReaderListener.getCashRegister. addItem registers a
 * described, priced item and returns it as a SaleItem4, or throws PosException. The four
 * deprecated methods adjust prices and amounts.
 */
package unnamed;

public abstract class SaleOperations {
	public SaleOperations() {
		super();
	}

	
	public abstract SaleItem4 addItem(final String desc, double price, final String code) throws PosException;
	
	@Deprecated
	public abstract void setItemPrice(String itemCode, double price);
	
	@Deprecated
	public abstract void addAmount(double articolAdaugare, double sumaAdaugare);
	
	@Deprecated
	public abstract void subtractAmount(double articolScadere, double sumaScadere);
	
	@Deprecated
	public abstract void multiplyAmount(double articolMultiplicare, double valoareFactor);
}
