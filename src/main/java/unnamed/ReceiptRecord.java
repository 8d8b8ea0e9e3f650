/*
 * Plain holder for a z value, an nr value and a total.
 */
package unnamed;

public final class ReceiptRecord {
	public int z;
	public int nr;
	public double total;
}
