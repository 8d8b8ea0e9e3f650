/*
 * One receipt line. price and quantity are normalized when built, by formatting them with
 * formatMoney2 and formatThreeDecimals and parsing the text back. adaos is a per-line markup
 * percentage that starts at zero, where a negative value means a discount.
 */
package unnamed;

import java.io.Serializable;

public final class Product2 implements Serializable {
	String name;
	double price;
	double quantity;
	public double adaos;
	char taxCode;

	private Product2(String name, double price, double quantity, char taxCode) {
		super();
		this.name = name;
		this.price = StringUtils.parseDouble(AppUtils.formatMoney2(price));
		this.quantity = StringUtils.parseDouble(AppUtils.formatThreeDecimals(quantity));
		this.adaos = 0.0D;
		this.taxCode = taxCode;
	}

	/**
	 * The byte argument is not used.
	 */
	public Product2(String name, double price, double quantity, char taxCode, byte b) {
		this(name, price, quantity, taxCode);
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Produs nume = " + name);
		sb.append(", price = " + this.price);
		sb.append(", quantity = " + this.quantity);
		// The markup appears only when it is not zero, and the tax code follows with no separator.
		sb.append(adaos != 0 ? ", adaos = " + adaos : "");
		sb.append("" + taxCode);
		return sb.toString();
	}
}
