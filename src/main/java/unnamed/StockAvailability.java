package unnamed;

/**
 * A row of the simple stocks report (fisa_stoc): a stock in a warehouse with its opening quantity,
 * its entries (whole and partial), its consumption, the book stock (scriptic) they give, the counted
 * stock (faptic) and the difference. The report's table reads and edits the same numbers under the
 * names initialQuantity, quantity, bookQuantity, consumption and difference.
 */
public final class StockAvailability {
	public int id;
	public String name;
	public double initial;
	public double intrare;
	public double intrarePartiala;
	public double consum;
	public double faptic;
	public double scriptic;
	public double diferenta;
	public int magazieId;
	public String magazie;

	// the warehouse, as the simple stocks manager sets it
	public int itemId;
	public String itemName;

	// the names the report's table reads and edits
	public String code;
	public int storeId;
	public double quantity;
	public double initialQuantity;
	public double bookQuantity;
	public double consumption;
	public double difference;

	public final int getId() {
		return id;
	}

	public final int getStockId() {
		return id;
	}

	/** The book stock and the difference to the counted stock, copied under the table's names. */
	public final void computeTotals() {
		scriptic = initial + intrare + intrarePartiala - consum;
		diferenta = faptic - scriptic;
		code = magazie;
		storeId = magazieId;
		quantity = intrare;
		initialQuantity = initial;
		bookQuantity = intrarePartiala;
		consumption = consum;
		difference = diferenta;
	}

	/** Takes the warehouse the manager set and computes the totals. */
	public final void refresh() {
		if (itemName != null) {
			magazieId = itemId;
			magazie = itemName;
		}
		computeTotals();
	}

	/** Takes the quantities edited in the table and computes the totals again. */
	public final void recalculate() {
		initial = initialQuantity;
		intrarePartiala = bookQuantity;
		computeTotals();
	}

	@Override
	public final String toString() {
		return name;
	}
}
