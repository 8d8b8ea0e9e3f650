/*
 * Mutable pair of double bounds; nothing keeps low at or below high.
 */
package unnamed;

public final class DoubleRange {
	public double low;
	public double high;
}
