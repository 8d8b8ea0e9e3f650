package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * One row of a stock card (fisa de magazie): a movement of a stock in a warehouse with its quantity
 * and its value at purchase price (pa) and at sale price (pv) in and out, and the running stock
 * after it. StocksDao fills the ledger fields; fill() copies them into the names the card's table
 * models and exports read.
 */
public class FisaEntry {
	// ledger fields, as StocksDao reads them
	public int id;
	public int stockId;
	public int warehouseId;
	public int ownerId = -1;
	public String date;
	public String productName;
	public String document;
	public double quantityIn;
	public double quantityOut;
	public double valueInPa;
	public double valueInPv;
	public double valueOutPa;
	public double valueOutPv;
	public double runningQty;
	public double runningPa;
	public double runningPv;
	public double buyPrice;
	public StockLogic.COMANDA_TYPE commandType;

	// the card table: quantity in and out, values in and out, running stock and values
	public String name;
	public String unit;
	public String description;
	public String explanation;
	public double quantity;
	public double stockQuantity;
	public double balance;
	public double unitCost;
	public double buyUnitPrice;
	public double buyTotal;
	public double buyAmount;
	public double sellUnitPrice;
	public double sellTotal;
	public double sellAmount;

	// the card export: opening, in, out and final quantities and values
	public double initialStock;
	public double inQuantity;
	public double inPurchaseValue;
	public double inSaleValue;
	public double outQuantity;
	public double outPurchaseValue;
	public double outSaleValue;
	public double finalQuantity;
	public double finalPurchaseValue;
	public double finalSaleValue;

	// the fiscal card
	public double qtyIn;
	public double qtyOut;
	public double qtyStock;
	public double purchasePrice;
	public double valueInPurchase;
	public double valueOutPurchase;
	public double stockValuePurchase;
	public double valueInSale;
	public double valueOutSale;
	public double stockValueSale;

	/** Copies the ledger fields into the names the table models and exports read. */
	public void fill() {
		name = productName;
		unit = document;
		description = document;
		explanation = document;
		quantity = inQuantity = qtyIn = quantityIn;
		stockQuantity = outQuantity = qtyOut = quantityOut;
		balance = finalQuantity = qtyStock = runningQty;
		initialStock = runningQty - quantityIn + quantityOut;
		unitCost = purchasePrice = buyPrice;
		buyUnitPrice = inPurchaseValue = valueInPurchase = valueInPa;
		buyTotal = outPurchaseValue = valueOutPurchase = valueOutPa;
		buyAmount = finalPurchaseValue = stockValuePurchase = runningPa;
		sellUnitPrice = inSaleValue = valueInSale = valueInPv;
		sellTotal = outSaleValue = valueOutSale = valueOutPv;
		sellAmount = finalSaleValue = stockValueSale = runningPv;
	}
}
