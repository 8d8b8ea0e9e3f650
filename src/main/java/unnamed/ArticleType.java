package unnamed;

import ro.ixsanix.stocks.TIP_STOCK_DEVER;

/**
 * An article type (tip_articol): its code, name and the accounts an export books it on. StockKey is
 * the same type as the stock form and the exports hold it (label, unit = debit account, category =
 * consumption account, deviceType = stock kind).
 */
public class ArticleType {
	public int id;
	public String code;
	public String name;
	public String label;
	public String account;
	public String debitAccount;
	public String consumptionAccount;
	public String unit;
	public String category;
	public TIP_STOCK_DEVER stockDeverType;
	public TIP_STOCK_DEVER deviceType;

	@Override
	public String toString() {
		return name;
	}
}
