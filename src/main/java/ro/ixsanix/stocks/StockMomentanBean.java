package ro.ixsanix.stocks;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock of a product at a moment: its stock id, bar codes, quantity, sale price and the prices
 * under each price tag.
 */
public class StockMomentanBean {
	private int idStock;
	private List<String> coduri = new ArrayList<>();
	private double qty;
	private Double price;
	private List<StockMomentanBeanPriceTag> priceTagList = new ArrayList<>();

	public int getIdStock() {
		return idStock;
	}

	public void setIdStock(int idStock) {
		this.idStock = idStock;
	}

	public List<String> getCoduri() {
		return coduri;
	}

	public void addCod(String cod) {
		coduri.add(cod);
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public List<StockMomentanBeanPriceTag> getPriceTagList() {
		return priceTagList;
	}

	public void setPriceTagList(List<StockMomentanBeanPriceTag> priceTagList) {
		this.priceTagList = priceTagList;
	}
}
