/*
 * Print job carrying a public, untyped vector of sales entries.
 */
package unnamed;

import java.util.Vector;

public final class SalesData extends PrintJob
{
	public Vector sales = new Vector();
}
