/*
 * One product's profit figures; taxes holds its TaxAmounts, one per tax group.
 */
package unnamed;

import java.util.Vector;

public final class ProfitRow {
	public String code;
	public String name;
	public String unit;
	public double quantity;
	public double amount;
	public Vector taxes;
}
