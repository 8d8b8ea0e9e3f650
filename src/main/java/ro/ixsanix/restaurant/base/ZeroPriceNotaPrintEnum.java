package ro.ixsanix.restaurant.base;

/**
 * Which lines of a bill (nota) are printed by price: all of them, only those whose original price
 * is not zero, or only those whose discounted price is not zero.
 */
public enum ZeroPriceNotaPrintEnum {
    ALL,
    NONZERO_ORIGINAL_PRICE,
    NONZERO_DISCOUNTED_PRICE
}
