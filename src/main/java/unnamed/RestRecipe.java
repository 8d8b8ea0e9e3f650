package unnamed;

/**
 * The VAT data of a recipe's product: the VAT rate (percent) of the product's category.
 */
public final class RestRecipe {
	public double vatRate;
}
