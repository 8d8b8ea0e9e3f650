/*
 * Plain mutable holder for one order's identity, amounts, order type, receipt number and time,
 * with no behaviour or checks.
 */
package unnamed;

import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;

public final class OrderRecord2 {
	
	public String reference;
	public String name;
	public String description;
	public double amount;
	public double paid;
	public double change;
	public String code;
	public StockLogic.COMANDA_TYPE type;
	public int receiptNumber;
	public Timestamp timestamp;
	
}
