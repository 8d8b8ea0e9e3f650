/*
 * Holds the money totals for one numbered, labelled drawer; remaining is a stored value that only
 * changes when recalculate runs.
 */
package unnamed;

public final class DrawerTotals {

	public int number;
	public double initialAmount;
	public double deposit;
	public double withdrawal;
	public double remaining;
	public String label;
	
	public DrawerTotals(final String label, final int number, final double initialAmount, final double deposit) {
		super();
		this.number = number;
		this.initialAmount = initialAmount;
		this.deposit = deposit;
		this.label = label;
		this.recalculate();
	}
	
	public final void recalculate() {
		// The constructor never sets withdrawal, so it starts at 0. Example: initial 100, deposit
		// 30, withdrawal 20 gives remaining 50; after changing a field, call this again.
		this.remaining = (this.initialAmount - this.deposit - this.withdrawal);
	}
	
}
