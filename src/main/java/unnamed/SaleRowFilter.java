package unnamed;

/**
 * The line matching of the order views (see RowFilter), under the name OrderPanel3 uses.
 */
public final class SaleRowFilter extends RowFilter {
}
