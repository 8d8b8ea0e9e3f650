/*
 * An Indexed column that returns the same index, given at construction, for every entry, and has
 * an empty name.
 */
package unnamed;

final class FixedColumn implements Indexed {
    private int value;

    FixedColumn(final int val) {
        value = val;
    }

    @Override
    public final int findIndex(final PriceEntry path) {
        return value;
    }

    @Override
    public final String getName() {
        return "";
    }
}
