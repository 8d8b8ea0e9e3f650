package unnamed;

/**
 * Kind of price change a subtotal applies: none, a discount or a markup, as a percent or as a
 * value.
 */
public enum DiscountType {
	NO_DISCOUNT,
	DISCOUNT_PROCENTUAL,
	DISCOUNT_VALORIC,
	MAJORARE_PROCENTUAL,
	MAJORARE_VALORIC
}
