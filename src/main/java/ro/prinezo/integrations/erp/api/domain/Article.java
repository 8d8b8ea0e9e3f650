package ro.prinezo.integrations.erp.api.domain;

import java.util.Objects;

/**
 * An article (product) as the ERP knows it: its code in the ERP, its name and its unit. Built with
 * builder().
 */
public class Article {
	private String externalCode;
	private String productName;
	private String unitName;

	public static Builder builder() {
		return new Builder();
	}

	public String getExternalCode() {
		return externalCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getUnitName() {
		return unitName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Article)) {
			return false;
		}
		Article a = (Article) o;
		return Objects.equals(externalCode, a.externalCode) && Objects.equals(productName, a.productName)
				&& Objects.equals(unitName, a.unitName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(externalCode, productName, unitName);
	}

	@Override
	public String toString() {
		return productName + " (" + externalCode + ", " + unitName + ")";
	}

	public static class Builder {
		private final Article article = new Article();

		public Builder setExternalCode(String externalCode) {
			article.externalCode = externalCode;
			return this;
		}

		public Builder setProductName(String productName) {
			article.productName = productName;
			return this;
		}

		public Builder setUnitName(String unitName) {
			article.unitName = unitName;
			return this;
		}

		public Article build() {
			return article;
		}
	}
}
