package unnamed;

/**
 * The receiving side of a transfer, as the note line of the printed transfer shows it.
 */
public final class BuyerInfoBuilder {

	private BuyerInfoBuilder() {
	}

	/** The receiving warehouse's name; empty when there is no warehouse. */
	public static String buildBuyerInfo(final StockItem3 warehouse) {
		if (warehouse == null || warehouse.name == null) {
			return "";
		}
		return "Gestiune primitoare: " + warehouse.name;
	}
}
