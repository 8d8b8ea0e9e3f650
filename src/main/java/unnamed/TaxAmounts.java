/*
 * Holds the net, VAT and gross amounts for one tax group.
 */
package unnamed;

public final class TaxAmounts {
	public double net;	
	public double vat;
	public double gross;
}
