/*
 * A plain holder of an IdentifiedLabel item, its text and its amount.
 */
package unnamed;

public final class ValueEntry {
	public IdentifiedLabel item;
	public String text;
	public double amount;
}
