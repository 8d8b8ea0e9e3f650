package ro.ixsanix.productie;

/**
 * The kind of production station, chosen with -productieMode: a restaurant kitchen, a shop
 * (magazin) or a pizza line; ProductieDao loads the rows differently for each.
 */
public enum ProductieType {
    RESTAURANT,
    MAGAZIN,
    PIZZA
}
