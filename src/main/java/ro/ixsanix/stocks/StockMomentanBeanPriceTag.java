package ro.ixsanix.stocks;

/**
 * The price and quantity of a stock under one price tag, read from the JSON list
 * ({"tagname", "price", "qty"}) that StocksDao.listStockMomentan builds.
 */
public class StockMomentanBeanPriceTag {
	private String tagname;
	private double price;
	private double qty;

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}
}
