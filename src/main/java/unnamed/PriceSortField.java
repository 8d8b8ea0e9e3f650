/*
 * Three constants naming price sort keys: NAME, DISCOUNT and MARGIN.
 */
package unnamed;

public enum PriceSortField {
    NAME, DISCOUNT, MARGIN
}
