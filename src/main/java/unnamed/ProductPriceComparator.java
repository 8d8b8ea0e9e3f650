package unnamed;

import java.util.Comparator;
import java.util.Map;

import ro.ixsanix.nomenclatura.Product;

/**
 * Orders products by their relevance score for a search (higher first); products without a score
 * count as 0. Equal scores keep their order, since the sort is stable.
 */
final class ProductPriceComparator implements Comparator<Product> {
	private Map<Product, Double> scores;

	ProductPriceComparator(Map<Product, Double> scores) {
		this.scores = scores;
	}

	@Override
	public final int compare(Product p1, Product p2) {
		return Double.compare(score(p2), score(p1));
	}

	private double score(Product p) {
		Double d = scores.get(p);
		return d == null ? 0.0 : d.doubleValue();
	}
}
