package unnamed;

import java.sql.Timestamp;

/**
 * A sale price change of a stock (modificari_pret): the new price from a date, and the old one.
 * StocksDao fills the report fields (date, value, newPrice, stockName) from the same row.
 */
public final class PriceChange {
	public int id;
	public int stockId;
	public Timestamp dateAdded;
	public Timestamp date;
	public double sellPrice;
	public double value;
	public double newPrice;
	public double oldPrice;
	public String label;
	public String stockName;

	@Override
	public final String toString() {
		return label;
	}
}
