package ro.prinezo.integrations.erp.api.domain;

/**
 * A sale line of an order sent to the ERP: the ERP article, its unit price and the quantity.
 * Built with builder().
 */
public class Sale {
	private Article article;
	private double price;
	private double qty;

	public static Builder builder() {
		return new Builder();
	}

	public Article getArticle() {
		return article;
	}

	public double getPrice() {
		return price;
	}

	public double getQty() {
		return qty;
	}

	@Override
	public String toString() {
		return "Sale{article=" + article + ", price=" + price + ", qty=" + qty + "}";
	}

	public static class Builder {
		private final Sale sale = new Sale();

		public Builder setArticle(Article article) {
			sale.article = article;
			return this;
		}

		public Builder setPrice(double price) {
			sale.price = price;
			return this;
		}

		public Builder setQty(double qty) {
			sale.qty = qty;
			return this;
		}

		public Sale build() {
			return sale;
		}
	}
}
