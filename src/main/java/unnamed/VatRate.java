package unnamed;

/**
 * A VAT rate: its id and value (rate). TvaRate is the full record.
 */
public class VatRate {
	public int id;
	public double rate;
}
