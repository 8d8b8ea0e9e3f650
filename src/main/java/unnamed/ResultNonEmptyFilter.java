/*
 * Reports a product as available in a stock when the owner's stock logic returns at least one
 * entry; getStockEntries receives productId first, then stockId.
 */
package unnamed;

final class ResultNonEmptyFilter implements StockAvailabilityCheck
{

	private NirService owner;
	
    ResultNonEmptyFilter(NirService owner) 
    {
		super();
		this.owner = owner;
	}

	public final boolean isAvailable(int stockId, int productId) 
	{
		if (this.owner.stockLogic.getStockEntries(productId, stockId, -1, -1).size() == 0)
			return false;
		return true;
	}
	
}
