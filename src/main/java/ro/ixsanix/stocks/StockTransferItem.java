package ro.ixsanix.stocks;

import unnamed.AppUtils;
import unnamed.ItemSource;

/**
 * Line of a stock transfer; values are derived from quantity times unit price.
 */
public final class StockTransferItem implements ItemSource {

	public String name;
	public String unitName;
	public double turnoverQuantity;
	public double turnoverPrice;
	public double basePrice;
	public int lotCount;
	public int multiplier;
	/**
	 * NOT_SET and a quota of -1 mark fields that have not been filled.
	 */
	public RulajEnum rulajStatus = RulajEnum.NOT_SET;
	/** The quantity that left the source warehouse lately (rulaj), against which the line is checked. */
	public double rulaj;
	/** The quantity, sale price and stock of the line as the transfer_items row holds them. */
	public double quantity;
	public double unitPrice;
	public int stockId;
	/** The line as the transfer form fills it: quantity, stock name, sale and purchase price. */
	public double cantitate;
	public String label;
	public double pretVanzare;
	public double pretAchizitie;

	private double lineQuantity() {
		return quantity != 0.0 ? quantity : cantitate != 0.0 ? cantitate : turnoverQuantity;
	}

	/** The value of the line at sale price. */
	public final double getTotal() {
		return lineQuantity() * (pretVanzare != 0.0 ? pretVanzare : unitPrice != 0.0 ? unitPrice : turnoverPrice);
	}

	/** The value of the line at purchase price. */
	public final double getTotalBase() {
		return lineQuantity() * (pretAchizitie != 0.0 ? pretAchizitie : basePrice);
	}

	/** Whether the quantity transferred is covered by the recent turnover of the source warehouse. */
	public enum RulajEnum {
		NOT_SET, OK, CRITICAL
	}
	public double quota = -1;
	public String observatii = null;

	public final String getUnitName() {
		return this.unitName;
	}

	public final double getBasePrice() {
		return this.basePrice;
	}

	public final double getTurnoverPrice() {
		return this.turnoverPrice;
	}

	public final double getTurnoverValue() {
		// For example, price 2.5 and quantity 4 give 10.0; neither value is rounded.
		return this.turnoverPrice * this.turnoverQuantity;
	}

	public final double getBaseValue() {
		return this.basePrice * this.turnoverQuantity;
	}

	public final int getMultiplier() {
		return this.multiplier;
	}

	@Override
	public final String toString() {
		return name + " cantitate=" + AppUtils.formatThreeDecimals(turnoverQuantity);
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final double getQuantity() {
		return lineQuantity();
	}

	// As a printed line: the sale price and value, and (alt) the purchase price and value.
	@Override
	public final String getUm() {
		return this.unitName;
	}

	@Override
	public final double getPrice() {
		return pretVanzare != 0.0 ? pretVanzare : unitPrice != 0.0 ? unitPrice : turnoverPrice;
	}

	@Override
	public final double getValue() {
		return getTotal();
	}

	@Override
	public final double getAltPrice() {
		return pretAchizitie != 0.0 ? pretAchizitie : basePrice;
	}

	@Override
	public final double getAltValue() {
		return getTotalBase();
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

}
