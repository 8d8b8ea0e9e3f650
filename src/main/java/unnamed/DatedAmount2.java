/*
 * Plain holder that pairs a double value with a date.
 */
package unnamed;

public final class DatedAmount2 {
	public double value;
	public java.util.Date date;
	
}
