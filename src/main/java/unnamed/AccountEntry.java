package unnamed;

/**
 * Mutable record for one account line; balance is stored, not derived, until computeBalance is
 * called.
 */
public final class AccountEntry {
	/** The amount typed in the "Incasam acum" column of the collections report. */
	public double collectNow;
	public String name;
	public double amount;
	public double paid;
	public double balance;
	public double discount;
	public int quantity;
	public java.util.Hashtable attributes;
	public java.util.Date startDate;
	public java.util.Date endDate;
	
	/**
	 * Overwrites balance with amount minus paid; for example, 100.0 - 40.0 gives 60.0. Discount is
	 * not applied.
	 */
	public final void computeBalance() {
		this.balance = this.amount - this.paid;
	}
	
}
