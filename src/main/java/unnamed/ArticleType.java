package unnamed;

import ro.ixsanix.stocks.TIP_STOCK_DEVER;

/**
 * An article type (tip_articol): its code, name and the accounts an export books it on.
 */
public final class ArticleType {
	public int id;
	public String code;
	public String name;
	public String label;
	public String account;
	public String debitAccount;
	public String consumptionAccount;
	public String unit;
	public String category;
	public TIP_STOCK_DEVER stockDeverType = TIP_STOCK_DEVER.NESETAT;
	public TIP_STOCK_DEVER deviceType = TIP_STOCK_DEVER.NESETAT;

	@Override
	public final String toString() {
		return name;
	}
}
